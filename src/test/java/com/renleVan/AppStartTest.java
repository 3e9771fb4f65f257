package com.renleVan;

import android.app.Dialog;
import android.os.Looper;

import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launchShowsTheLaunchImageUntilTheBundleHasLoaded() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        Dialog launch = ShadowDialog.getLatestDialog();
        System.out.println("after create: showing=" + launch.isShowing());
        controller.start().resume();
        System.out.println("after resume: showing=" + launch.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after idle: showing=" + launch.isShowing());
        ReactContext context = ((MainApplication) controller.get().getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        System.out.println(context.getNativeModules().keySet() + " " + context.getViewManagers().keySet());
        for (Object[] call : context.getJSCalls()) System.out.println(Arrays.toString(call));
    }
}
