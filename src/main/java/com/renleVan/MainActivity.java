/*
 * Hosts the React Native root component, shows a launch image dialog before the React activity
 * sets itself up, and passes onCreate and onDestroy on to a LauncherDelegate; on each resume it
 * lets the environment switcher count visits.
 */
package com.renleVan;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.renleVan.launcher.IJSBundle;
import com.renleVan.launcher.LauncherDelegate;

import io.terminus.envswitch.EnvSwitchConfig;

public class MainActivity extends ReactActivity implements IJSBundle {

    private LauncherDelegate mLauncherDelegate;

    public MainActivity() {
        super();
        // The activity is passed twice: once as itself and once as the IJSBundle callback the
        // delegate reports to.
        mLauncherDelegate = new LauncherDelegate(this, this);
    }

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "vatti-mobile";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mLauncherDelegate.showLaunchImageDialog(this);
        super.onCreate(savedInstanceState);

        // 在生命周期中增加了代理
        mLauncherDelegate.onCreate();
        // Passing false means the environment picker can only open in debuggable builds.
        EnvSwitchConfig.shareInstance().setCanSwitchInRelease(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume counts toward the environment picker's three-resume threshold.
        EnvSwitchConfig.shareInstance().onActivityResume(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 生命周期增加代理
        mLauncherDelegate.onDestroy();
    }

    @Override
    public void onBundleLoadFinish() {
    }

}
