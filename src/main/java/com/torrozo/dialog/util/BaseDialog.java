/*
 * Subclasses build the view with createContentView, adjust it, then pass it to showDialog(View).
 * That method picks the AppCompat frame theme from DialogSettings.type, reports create, show and
 * dismiss to the lifecycle listener, and posts an automatic close on the main looper when duration
 * is positive. The listener must be set before showing, since every report calls it without a null
 * check. Content colours follow DialogSettings.tip_theme, a separate setting from the frame's.
 */
package com.torrozo.dialog.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renleVan.R;
import com.torrozo.dialog.listener.DialogLifeCycleListener;
import com.torrozo.dialog.views.DialogSettings;

/**
 * A tip or loading dialog: its message in the look that DialogSettings picks, closed after the duration
 * when that is positive.
 */
public abstract class BaseDialog {
    private final Context context;
    private final String message;
    /**
     * Milliseconds before automatic closing; zero or negative means the dialog stays open until
     * dismiss is called.
     */
    private final int duration;
    private AlertDialog alertDialog;
    /**
     * Required before showDialog(View): onCreate, onShow and onDismiss are called on it unguarded.
     */
    private DialogLifeCycleListener dialogLifeCycleListener;

    protected BaseDialog(Context context, String message, int duration) {
        this.context = context;
        this.message = message;
        this.duration = duration;
    }

    public void setDialogLifeCycleListener(DialogLifeCycleListener dialogLifeCycleListener) {
        this.dialogLifeCycleListener = dialogLifeCycleListener;
    }

    public abstract void showDialog();

    /**
     * The dialog's view: R.layout.tip_dialog with the message set, light or dark as DialogSettings.tip_theme says.
     */
    protected View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.tip_dialog, null);
        boolean light = DialogSettings.tip_theme == DialogSettings.THEME_LIGHT;
        view.setBackgroundColor(ContextCompat.getColor(context, light ? R.color.tip_light_background : R.color.tip_dark_background));
        TextView messageView = view.findViewById(R.id.tip_message);
        messageView.setText(message);
        messageView.setTextColor(ContextCompat.getColor(context, light ? R.color.tip_light_text : R.color.tip_dark_text));
        // Zero or less keeps the layout's own size; a positive value is in scale-independent
        // pixels, so 20 becomes 20 × scaledDensity pixels, as ReactToastTest checks.
        if (DialogSettings.tip_text_size > 0) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DialogSettings.tip_text_size);
        }
        return view;
    }

    protected void showDialog(View contentView) {
        // This reads DialogSettings.type rather than tip_theme, so the frame and the content
        // colours can differ.
        int theme = DialogSettings.type == DialogSettings.THEME_LIGHT
                ? android.support.v7.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert
                : android.support.v7.appcompat.R.style.Theme_AppCompat_Dialog_Alert;
        alertDialog = new AlertDialog.Builder(context, theme).setView(contentView).create();
        // Android calls this after dismiss() has returned, so the listener may change the list being walked.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogLifeCycleListener.onDismiss();
            }
        });
        // The listener gets the dialog before show() and again after it, in that order.
        dialogLifeCycleListener.onCreate(alertDialog);
        alertDialog.show();
        dialogLifeCycleListener.onShow(alertDialog);
        if (duration > 0) {
            // The timer always goes to the main looper, whatever thread shows the dialog. It
            // closes through dismiss(), so a dialog already closed by hand is left alone; for
            // example, 2000 keeps the dialog open at 1900 ms and closes it by 2100 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, duration);
        }
    }

    public boolean isShowing() {
        return alertDialog != null && alertDialog.isShowing();
    }

    /**
     * Does nothing if the dialog was never shown or is already closed; otherwise the dismiss
     * listener reports onDismiss.
     */
    public void dismiss() {
        if (isShowing()) {
            alertDialog.dismiss();
        }
    }
}
