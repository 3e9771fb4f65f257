/*
 * Tests ESManager: config sends an envswitch event naming the chosen environment, and DEFAULT_ENV
 * reads manifest meta-data and falls back to production. The choice order is the saved id, then an
 * entry with default true, then the first entry. In a debuggable build repeated pause and resume
 * opens the switch dialog, and a release build never does. The saved choice lives in
 * EnvSwitchConfig and its shared preferences, which is how a click in the dialog changes what
 * later config calls pick.
 */
package io.terminus.envswitch;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.renleVan.App;
import com.renleVan.MainActivity;

import io.terminus.envswitch.view.EnvSwitchDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnvSwitchTest {
    /**
     * DEV has no default key, TEST has default false and PROD has default true; config gets them
     * in the order given.
     */
    private static final JavaOnlyMap DEV = JavaOnlyMap.of("id", "dev", "name", "Dev");
    private static final JavaOnlyMap TEST = JavaOnlyMap.of("id", "test", "name", "Test", "default", false);
    private static final JavaOnlyMap PROD = JavaOnlyMap.of("id", "prod", "name", "Prod", "default", true);

    private static String config(JavaOnlyMap... environments) {
        App.<EnvSwitchModule>module("ESManager").config(JavaOnlyArray.of((Object[]) environments));
        // Gives the id of the newest envswitch event, so it assumes config always sends one.
        return App.lastEvent("envswitch").getString("id");
    }

    /**
     * Pauses and resumes until the switch dialog shows; the number of resumes counted, or -1 after ten.
     */
    private static int resumesUntilDialog(ActivityController<MainActivity> controller) {
        // Counting starts at 1, and the cap of ten ends the loop with -1 when the dialog never
        // shows.
        for (int resumes = 1; resumes <= 10; resumes++) {
            controller.pause().resume();
            // Both the type and isShowing are checked, since the newest dialog may still be the
            // launch image.
            if (ShadowDialog.getLatestDialog() instanceof EnvSwitchDialog && ShadowDialog.getLatestDialog().isShowing()) {
                return resumes;
            }
        }
        return -1;
    }

    @Test
    public void configSendsTheDefaultEnvironmentAndTheConstantComesFromTheManifest() {
        App.launch();
        // PROD wins over DEV because it is marked default, even though DEV comes first.
        assertEquals("prod", config(DEV, PROD));
        assertTrue(App.lastEvent("envswitch").getBoolean("default"));
        assertEquals("Prod", App.lastEvent("envswitch").getString("name"));
        assertEquals("production", App.<EnvSwitchModule>module("ESManager").getConstants().get("DEFAULT_ENV"));
    }

    @Test
    public void withoutTheMetaDataKeyOrAnyMetaDataTheDefaultEnvStaysProduction() {
        App.launch();
        ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        // Removing the key and then nulling the whole bundle both leave DEFAULT_ENV at production.
        info.metaData.remove("TERMINUS_ENV_TYPE_KEY");
        assertEquals("production", App.<EnvSwitchModule>module("ESManager").getConstants().get("DEFAULT_ENV"));
        info.metaData = null;
        assertEquals("production", App.<EnvSwitchModule>module("ESManager").getConstants().get("DEFAULT_ENV"));
    }

    @Test
    public void theSavedEnvironmentComesFirstThenTheDefaultThenTheFirstEntry() {
        App.launch();
        // No saved choice and no entry with default true, so the first entry, dev, is chosen.
        assertEquals("dev", config(DEV, TEST));
        // onEnvSwitch saves test, which then outranks PROD's default.
        EnvSwitchConfig.shareInstance().onEnvSwitch("test");
        assertEquals("test", config(DEV, TEST, PROD));
        // A saved id missing from the list is passed over: the default, prod, wins, and without
        // PROD the first entry, dev, wins again.
        EnvSwitchConfig.shareInstance().onEnvSwitch("gone");
        assertEquals("prod", config(DEV, TEST, PROD));
        assertEquals("dev", config(DEV, TEST));
    }

    @Test
    public void inADebugBuildTheFourthResumeOpensTheSwitchDialog() {
        // The flag is set before launch so that the build check already sees a debuggable app.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        ActivityController<MainActivity> controller = App.launch();
        config(DEV, PROD);
        // launch's own resume counts as the first, so this loop's third pause and resume is the
        // fourth in all.
        assertEquals(3, resumesUntilDialog(controller));

        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.EnvLayout);
        // There is one row per configured environment, and the row of the current one, prod,
        // starts checked.
        assertEquals(2, rows.getChildCount());
        RadioButton dev = (RadioButton) rows.getChildAt(0).findViewById(R.id.EnvRadioBtn);
        assertFalse(dev.isChecked());
        assertTrue(((RadioButton) rows.getChildAt(1).findViewById(R.id.EnvRadioBtn)).isChecked());
        // Clicking a row closes the dialog, sends envswitch for dev, and stores dev under
        // env.switch.config in the EnvSwitchConfig preferences.
        dev.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("dev", App.lastEvent("envswitch").getString("id"));
        assertEquals("dev", RuntimeEnvironment.getApplication().getSharedPreferences("EnvSwitchConfig", Context.MODE_PRIVATE)
                .getString("env.switch.config", null));

        // Counting starts again after the dialog, so it again takes three more resumes; dev's row
        // is now the checked one.
        assertEquals(3, resumesUntilDialog(controller));
        rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.EnvLayout);
        assertTrue(((RadioButton) rows.getChildAt(0).findViewById(R.id.EnvRadioBtn)).isChecked());
        // The saved dev now outranks PROD's default on the next config.
        assertEquals("dev", config(DEV, PROD));
    }

    @Test
    public void aReleaseBuildNeverOpensTheSwitchDialog() {
        ActivityController<MainActivity> controller = App.launch();
        config(DEV, PROD);
        // Without FLAG_DEBUGGABLE, ten pause and resume cycles never show the switch dialog.
        assertEquals(-1, resumesUntilDialog(controller));
    }
}
