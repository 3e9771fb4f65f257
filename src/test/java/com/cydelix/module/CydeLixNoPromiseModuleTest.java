/*
 * Checks the constants the CydeLixNoPromissModule module gives JS after a full launch: channel
 * code and value, version code and name, and a non-empty device id. The second case pauses the
 * activity before reading, and the same channel code and value must still come back.
 */
package com.cydelix.module;

import com.renleVan.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CydeLixNoPromiseModuleTest {

    @Test
    public void constantsCarryTheManifestChannelVersionAndDeviceId() {
        App.launch();
        // The module is looked up under the name JS uses, not the class name.
        Map<String, Object> constants = App.<CydeLixNoPromiseModule>module("CydeLixNoPromissModule").getConstants();
        assertEquals("0007", constants.get("DefaultChannelCode"));
        assertEquals("official", constants.get("DefaultChannelValue"));
        assertEquals("1", constants.get("AppVersion"));
        assertEquals("1.0", constants.get("AppVersionName"));
        // Only non-emptiness is checked, since the device id is not fixed.
        assertFalse(((String) constants.get("DevId")).isEmpty());
    }

    @Test
    public void withoutACurrentActivityTheChannelStillComesFromTheManifest() {
        App.launch().pause();
        Map<String, Object> constants = App.<CydeLixNoPromiseModule>module("CydeLixNoPromissModule").getConstants();
        assertEquals("0007", constants.get("DefaultChannelCode"));
        assertEquals("official", constants.get("DefaultChannelValue"));
    }
}
