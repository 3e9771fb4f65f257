/*
 * Callbacks a dialog invokes when created, shown and dismissed. TorroZoManager uses the show and
 * dismiss callbacks to track open dialogs.
 */
package com.torrozo.dialog.listener;

import android.support.v7.app.AlertDialog;

public interface DialogLifeCycleListener {
    /**
     * 显示对话框
     */
    void onShow(AlertDialog dialog);

    /**
     * 隐藏对话框
     */
    void onDismiss();

    /**
     * 创建对话框
     */
    void onCreate(AlertDialog dialog);
}
