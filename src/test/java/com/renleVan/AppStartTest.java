/*
 * The first test drives MainActivity by hand through create, start and resume without draining the
 * looper, so it can see the launch dialog showing and no React context yet. One idle() then loads
 * the bundle and closes the dialog; the test then checks the modules, view managers, last JS call
 * and current activity before printing them. The second test shows that a launch after an earlier
 * one closes its dialog during setup.
 */
package com.renleVan;

import android.app.Dialog;

import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.*;

/**
 * The app start, as README's start command runs it: it prints what came up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launchShowsTheLaunchImageUntilTheBundleHasLoadedAndRegistersEveryModule() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // Steps are called one by one instead of App.launch(), because launch drains the looper,
        // which would close the dialog before it could be checked.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        Dialog launchImage = ShadowDialog.getLatestDialog();
        assertTrue(launchImage.isShowing());
        assertNull(App.reactContext());

        App.idle();
        ReactContext context = App.reactContext();
        assertFalse(launchImage.isShowing());
        // The names are compared as lists, so the test checks their order as well as the set.
        assertEquals(Arrays.asList("CydeLixNoPromissModule", "PelleLixManager", "ReactToast", "ESManager"),
                Arrays.asList(context.getNativeModules().keySet().toArray()));
        assertEquals("[RNAMMapView]", context.getViewManagers().keySet().toString());
        // Only the second element of the most recent JS call is compared.
        assertEquals("vatti-mobile", context.getJSCalls().get(context.getJSCalls().size() - 1)[1]);
        assertSame(controller.get(), context.getCurrentActivity());

        System.out.println("Started " + controller.get().getClass().getName() + " under " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Native modules JS can find: " + context.getNativeModules().keySet());
        System.out.println("View managers JS can find: " + context.getViewManagers().keySet());
        for (Object[] call : context.getJSCalls()) {
            System.out.println("JS received: " + Arrays.toString(call));
        }
    }

    @Test
    public void aLaterLaunchClosesItsLaunchImageAtOnce() {
        // The first launch leaves its React context alive after destroy, so the second launch's
        // delegate finds it in onCreate and closes the dialog without waiting.
        App.launch().pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
