/*
 * Ties the launch cover to one activity's lifecycle. The activity shows the dialog, and on create
 * the delegate finishes at once if a React context already exists; otherwise it waits for the
 * instance manager's event. Finishing removes the listener, closes the dialog and calls
 * onBundleLoadFinish. The dialog must be shown before onCreate, or the immediate path finds
 * nothing to close. onDestroy drops the listener and the activity reference.
 */
package com.renleVan.launcher;

import android.app.Activity;
import android.app.Dialog;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.renleVan.R;

/**
 * Covers the screen with the launch image until the JS bundle has loaded, then tells the IJSBundle.
 */
public class LauncherDelegate implements IActivityLifeCycle, ReactInstanceManager.ReactInstanceEventListener {

    private Activity mActivity;
    private final IJSBundle mJSBundle;
    private Dialog mLaunchImageDialog;

    public LauncherDelegate(Activity activity, IJSBundle jsBundle) {
        mActivity = activity;
        mJSBundle = jsBundle;
    }

    public void showLaunchImageDialog(Activity activity) {
        // The dialog uses the activity passed in, which need not be mActivity;
        // setCancelable(false) stops a back press from removing the cover before the bundle loads.
        mLaunchImageDialog = new Dialog(activity, R.style.LaunchImageDialog);
        mLaunchImageDialog.setContentView(R.layout.launch_image_dialog);
        mLaunchImageDialog.setCancelable(false);
        mLaunchImageDialog.show();
    }

    private ReactInstanceManager getReactInstanceManager() {
        // Reaches the manager through mActivity's application, so it is only usable between
        // construction and onDestroy, which nulls mActivity.
        return ((ReactApplication) mActivity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @Override
    public void onCreate() {
        ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
        // A bundle loaded for an earlier activity sends no new event.
        if (reactContext != null) {
            onReactContextInitialized(reactContext);
        } else {
            // The listener stays registered until onReactContextInitialized or onDestroy removes
            // it, whichever comes first.
            getReactInstanceManager().addReactInstanceEventListener(this);
        }
    }

    @Override
    public void onReactContextInitialized(ReactContext context) {
        // Unregistering first means a later re-initialisation of the context does not run this
        // again for the same activity.
        getReactInstanceManager().removeReactInstanceEventListener(this);
        dismissLaunchImageDialog();
        mJSBundle.onBundleLoadFinish();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // An activity closed before the bundle loads is unregistered here, so it gets no callback
        // after it is gone.
        getReactInstanceManager().removeReactInstanceEventListener(this);
        dismissLaunchImageDialog();
        mActivity = null;
    }

    private void dismissLaunchImageDialog() {
        if (mLaunchImageDialog != null && mLaunchImageDialog.isShowing()) {
            mLaunchImageDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a second call does nothing.
        mLaunchImageDialog = null;
    }
}
