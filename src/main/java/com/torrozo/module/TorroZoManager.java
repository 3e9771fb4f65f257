/*
 * Shows wait or tip dialogs and tracks the ones on screen so they can all be dismissed at once.
 * showDialog scales the duration, then picks WaitDialog for type 5 and TipDialog otherwise. It
 * attaches a listener that adds the dialog's weak reference to the shared static list when shown
 * and removes it when dismissed. hideDialogs walks that list and dismisses each dialog that is
 * still reachable and showing.
 */
package com.torrozo.module;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.torrozo.dialog.listener.DialogLifeCycleListener;
import com.torrozo.dialog.util.BaseDialog;
import com.torrozo.dialog.views.TipDialog;
import com.torrozo.dialog.views.WaitDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TorroZoManager {
    /**
     * Weak references let a dialog be collected even while still listed. Entries are added only on
     * show, so a dialog that never shows is never listed.
     */
    public static List<WeakReference<BaseDialog>> listDialogs = new ArrayList<>();

    public static void showDialog(Context context,int type,String message,int duration){

        // Seconds become milliseconds, so 3 becomes 3000. Zero or a negative value is passed on
        // unchanged.
        if(duration>0){
            duration = duration*1000;
        }

        if(type == 5){
            final WaitDialog waitDialog = WaitDialog.initDialog(context,message,duration);
            // The same reference object is added on show and removed on dismiss. WeakReference
            // does not override equals, so removal needs this exact instance.
            final WeakReference<BaseDialog> weakReference = new WeakReference<>(waitDialog);
            waitDialog.setDialogLifeCycleListener(new DialogLifeCycleListener() {
                @Override
                public void onShow(AlertDialog dialog) {
                    listDialogs.add(weakReference);
                }

                @Override
                public void onDismiss() {
                    listDialogs.remove(weakReference);
                }

                @Override
                public void onCreate(AlertDialog dialog) {

                }
            });
            waitDialog.showDialog();
        }else{

            // Every type other than 5, including values outside 1 to 4, goes to TipDialog together
            // with the type.
            final TipDialog tipDialog = TipDialog.initDialog(context,message,duration,type);
            final WeakReference<BaseDialog> weakReference = new WeakReference<>(tipDialog);
            tipDialog.setDialogLifeCycleListener(new DialogLifeCycleListener() {
                @Override
                public void onShow(AlertDialog dialog) {
                    listDialogs.add(weakReference);
                }

                @Override
                public void onDismiss() {
                    listDialogs.remove(weakReference);
                }

                @Override
                public void onCreate(AlertDialog dialog) {

                }
            });
            tipDialog.showDialog();
        }
    }

    public static void hideDialogs(){
        for (WeakReference<BaseDialog> dialog : listDialogs) {
            // Skips references whose dialog has been collected and dialogs that are no longer
            // showing.
            if(dialog!=null&&dialog.get()!=null&&dialog.get().isShowing()){
                dialog.get().dismiss();
            }
        }
    }
}
