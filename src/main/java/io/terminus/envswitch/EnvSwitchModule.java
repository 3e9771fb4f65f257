/*
 * React Native module registered as "ESManager". Its constructor stores the application context in
 * a static field that EnvSwitchConfig reads to reach preferences and emit events. config turns a
 * JavaScript array of objects with id, name and optional default into EnvComponent entries and
 * hands them to the singleton, which emits the selected one at once. getConstants exposes
 * DEFAULT_ENV from manifest meta-data, falling back to "production".
 */
package io.terminus.envswitch;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import io.terminus.envswitch.model.EnvComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class EnvSwitchModule extends ReactContextBaseJavaModule {

    /**
     * Static so the singleton can reach the context without holding a module reference; each newly
     * constructed module overwrites it.
     */
    private static ReactApplicationContext _reactContext;
    /**
     * Starts as "production" and is overwritten by the meta-data value whenever getConstants finds
     * the key.
     */
    private String ENV_TYPE = "production";

    public EnvSwitchModule(ReactApplicationContext reactContext) {
        super(reactContext);
        _reactContext = reactContext;
    }

    public static ReactApplicationContext getReactContext() {
        return _reactContext;
    }

    @Override
    public String getName() {
        return "ESManager";
    }

    @ReactMethod
    public void config(ReadableArray content) {

        // A null array is ignored, and any previous list stays in place.
        if (content != null) {
            List<EnvComponent> configs = new ArrayList<>();
            for (int i = 0; i < content.size(); i++) {
                ReadableMap readableMap = content.getMap(i);
                String id = readableMap.getString("id");
                String name = readableMap.getString("name");
                // Entries without a "default" key count as not default.
                Boolean isDefault = false;
                if (readableMap.hasKey("default")) {
                    isDefault = readableMap.getBoolean("default");
                }

                EnvComponent c = new EnvComponent(id, name, isDefault);
                configs.add(c);
            }
            // Each call replaces the whole list instead of merging with the previous one.
            EnvSwitchConfig.shareInstance().setConfigs(configs);
        }
    }


    @Nullable
    @Override
    public Map<String, Object> getConstants() {

        try {
            ApplicationInfo appInfo = _reactContext.getPackageManager().getApplicationInfo(_reactContext.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the manifest meta-data TERMINUS_ENV_TYPE_KEY; if the package lookup fails, or
            // there is no meta-data or no such key, "production" stays the value.
            if (appInfo.metaData != null) {
                ENV_TYPE = appInfo.metaData.getString("TERMINUS_ENV_TYPE_KEY", ENV_TYPE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        final Map<String, Object> constants = new HashMap<>();
        // JavaScript reads this under the key DEFAULT_ENV.
        constants.put("DEFAULT_ENV", ENV_TYPE);
        return constants;
    }


}
