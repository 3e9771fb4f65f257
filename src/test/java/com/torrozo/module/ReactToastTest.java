/*
 * Drives the ReactToast module in the launched app and inspects the dialogs it makes through
 * ShadowDialog. The tests cover the five kinds (an icon for each tip, a progress bar only for
 * loading), timed closing by moving the main looper's clock, hide closing untimed dialogs, and
 * DialogSettings changing text size and colour. The static TorroZoManager.listDialogs is cleared
 * before each test and must be empty once its dialogs have closed.
 */
package com.torrozo.module;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renleVan.App;
import com.renleVan.R;
import com.torrozo.dialog.views.DialogSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReactToastTest {
    private TorroZoModule toast;

    @Before
    public void launch() {
        // Cleared before launch because the list is static and would otherwise still hold an
        // earlier test's dialogs.
        TorroZoManager.listDialogs.clear();
        App.launch();
        toast = App.module("ReactToast");
    }

    private static Dialog shown(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the newest dialog, so it must be called right after the toast call that made it.
        assertEquals(text, ((TextView) dialog.findViewById(R.id.tip_message)).getText().toString());
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static int icon(Dialog dialog) {
        assertEquals(View.GONE, dialog.findViewById(R.id.tip_progress).getVisibility());
        // Gives the resource id the icon drawable came from, for comparison with R.drawable ids.
        return shadowOf(((ImageView) dialog.findViewById(R.id.tip_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachCallShowsItsDialogAndTimedOnesCloseAfterTheirSeconds() {
        toast.fail("Failed", 2, false);
        Dialog fail = shown("Failed");
        toast.success("Saved", 2, false);
        Dialog success = shown("Saved");
        toast.offline("Offline", 2, false);
        Dialog offline = shown("Offline");
        toast.info("Note", 2, false);
        Dialog info = shown("Note");
        toast.loading("Loading", 2, false);
        Dialog loading = shown("Loading");
        assertEquals(R.drawable.tip_fail, icon(fail));
        assertEquals(R.drawable.tip_success, icon(success));
        assertEquals(R.drawable.tip_offline, icon(offline));
        assertEquals(R.drawable.tip_info, icon(info));
        assertEquals(View.VISIBLE, loading.findViewById(R.id.tip_progress).getVisibility());
        assertEquals(View.GONE, loading.findViewById(R.id.tip_icon).getVisibility());

        // At 1900 ms the 2-second dialogs are still open; 200 ms more makes 2100 ms, past the
        // 2-second mark, and all five close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(fail.isShowing() && loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (Dialog dialog : new Dialog[]{fail, success, offline, info, loading}) {
            assertFalse(dialog.isShowing());
        }
        // Timed closing also removes each dialog from listDialogs, leaving it empty.
        assertTrue(TorroZoManager.listDialogs.isEmpty());
    }

    @Test
    public void untimedDialogsStayUntilHideClosesEveryOne() {
        toast.loading("Loading", 0, false);
        Dialog loading = shown("Loading");
        toast.info("Note", 0, false);
        Dialog info = shown("Note");
        // A duration of 0 posts no timer, so both dialogs are still showing after 30 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(loading.isShowing() && info.isShowing());

        toast.hide();
        // The looper is drained after hide, so closing may be posted rather than done inside the
        // call.
        App.idle();
        assertFalse(loading.isShowing());
        assertFalse(info.isShowing());
        assertTrue(TorroZoManager.listDialogs.isEmpty());
    }

    @Test
    public void dialogSettingsSetTheTipLookAndTextSize() {
        DialogSettings.tip_theme = DialogSettings.THEME_LIGHT;
        DialogSettings.tip_text_size = 20;
        // try/finally puts the statics back, because DialogSettings fields outlive the test.
        try {
            toast.info("Note", 0, false);
            TextView light = (TextView) shown("Note").findViewById(R.id.tip_message);
            // 20 sp comes out as 20 × scaledDensity pixels; the 0.01 tolerance allows for the
            // float product.
            assertEquals(20f * light.getResources().getDisplayMetrics().scaledDensity, light.getTextSize(), 0.01f);
            assertEquals(light.getContext().getColor(R.color.tip_light_text), light.getCurrentTextColor());
        } finally {
            // With tip_theme back at 1 the next dialog takes the dark colours, which the Dark case
            // below checks.
            DialogSettings.tip_theme = 1;
            DialogSettings.tip_text_size = 0;
        }
        toast.info("Dark", 0, false);
        TextView dark = (TextView) shown("Dark").findViewById(R.id.tip_message);
        assertEquals(dark.getContext().getColor(R.color.tip_dark_text), dark.getCurrentTextColor());
    }
}
