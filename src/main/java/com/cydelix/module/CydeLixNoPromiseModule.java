/*
 * Exposes app and device details to React Native JavaScript as module constants, collected in
 * getConstants. Each private getter looks up the app's own package through the PackageManager, or
 * asks UTDevice for an id, and keeps a fixed default when the lookup throws. JavaScript finds the
 * module by the exact string getName returns.
 */
package com.cydelix.module;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class CydeLixNoPromiseModule extends ReactContextBaseJavaModule {

    public CydeLixNoPromiseModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "CydeLixNoPromissModule";
    }

    private String getDefaultChannelCode() {
        String channelCode = "0000";
        try {
            ApplicationInfo appInfo = getReactApplicationContext().getPackageManager().getApplicationInfo(getReactApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            // Pads to four digits, so 7 becomes "0007". A missing key reads as 0, giving "0000".
            // Any failure, such as no metaData, keeps "0000".
            channelCode = String.format("%04d", appInfo.metaData.getInt("rnappinfochannelcode"));
        } catch (Exception e) {
        }
        return channelCode;
    }

    /**
     * Reads the string stored under rnappinfochannel in the app's metadata. If the metaData bundle
     * is absent, the lookup throws and "unknow" is kept. If the bundle exists but has no such key,
     * getString returns null, so the constant is null.
     */
    private String getDefaultChannelValue() {
        String channel = "unknow";
        try {
            ApplicationInfo appInfo = getReactApplicationContext().getPackageManager().getApplicationInfo(getReactApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("rnappinfochannel");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Returns whatever UTDevice.getUtdid gives for the application context. It is exported as
     * DevId.
     */
    private String getDevId() {
        return UTDevice.getUtdid(getReactApplicationContext());
    }

    /**
     * Turns the integer versionCode from PackageInfo into text, so 42 becomes "42". "0" is kept
     * only when the package lookup throws.
     */
    private String getAppVersion() {
        String versionCode = "0";
        try {
            versionCode = String.valueOf(getReactApplicationContext().getPackageManager().getPackageInfo(getReactApplicationContext().getPackageName(), 0).versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * String.valueOf turns a null versionName into the text "null", not the "0" default. The
     * default applies only when the lookup throws.
     */
    private String getAppVersionName() {
        String verName = "0";
        try {
            verName = String.valueOf(getReactApplicationContext().getPackageManager().getPackageInfo(getReactApplicationContext().getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return verName;
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // A new map is built on each call, running every lookup again. The keys are the property
        // names JavaScript sees.
        Map<String, Object> constants = new HashMap<>();
        constants.put("DefaultChannelCode", getDefaultChannelCode());
        constants.put("DefaultChannelValue", getDefaultChannelValue());
        constants.put("DevId", getDevId());
        constants.put("AppVersion", getAppVersion());
        constants.put("AppVersionName", getAppVersionName());
        return constants;
    }
}
