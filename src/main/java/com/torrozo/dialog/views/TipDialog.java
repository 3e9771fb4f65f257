/*
 * Makes a tip from the shared content view, with the progress bar hidden and the type's icon set,
 * then lets the base class show and time it. Instances come only from initDialog, and nothing
 * appears until showDialog is called.
 */
package com.torrozo.dialog.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.renleVan.R;
import com.torrozo.dialog.util.BaseDialog;

/**
 * A tip with the icon of its type: 1 fail, 2 success, 3 offline, any other info.
 */
public class TipDialog extends BaseDialog {
    private final int type;

    private TipDialog(Context context, String message, int duration, int type) {
        super(context, message, duration);
        this.type = type;
    }

    public static TipDialog initDialog(Context context, String message, int duration, int type) {
        return new TipDialog(context, message, duration, type);
    }

    @Override
    public void showDialog() {
        View view = createContentView();
        // The layout holds both a progress bar and an icon; a tip hides the progress bar, and
        // WaitDialog hides the icon instead.
        view.findViewById(R.id.tip_progress).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.tip_icon)).setImageResource(getIcon());
        showDialog(view);
    }

    private int getIcon() {
        // Types outside 1 to 3, including 0 and negatives, all fall to the info icon.
        switch (type) {
            case 1:
                return R.drawable.tip_fail;
            case 2:
                return R.drawable.tip_success;
            case 3:
                return R.drawable.tip_offline;
            default:
                return R.drawable.tip_info;
        }
    }
}
