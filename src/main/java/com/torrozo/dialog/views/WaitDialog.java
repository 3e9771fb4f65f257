/*
 * Shows the shared tip view with only the icon hidden, so the layout's progress bar stays as the
 * loading sign; theme, timing and closing come from BaseDialog.
 */
package com.torrozo.dialog.views;

import android.content.Context;
import android.view.View;

import com.renleVan.R;
import com.torrozo.dialog.util.BaseDialog;

/**
 * A loading message beside a spinning progress bar.
 */
public class WaitDialog extends BaseDialog {

    private WaitDialog(Context context, String message, int duration) {
        super(context, message, duration);
    }

    /**
     * Creating the dialog does not show it; set the lifecycle listener, then call showDialog.
     */
    public static WaitDialog initDialog(Context context, String message, int duration) {
        return new WaitDialog(context, message, duration);
    }

    @Override
    public void showDialog() {
        View view = createContentView();
        view.findViewById(R.id.tip_icon).setVisibility(View.GONE);
        showDialog(view);
    }
}
