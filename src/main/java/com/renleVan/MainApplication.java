/*
 * Acts as the Android Application that hosts React Native: its host builds the bridge from
 * MainPackage alone, and process start initialises push before any activity is created.
 */
package com.renleVan;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.pellelix.push.PushManager;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new MainPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        // super.onCreate() runs first, so the framework's setup is complete before push
        // initialisation uses this context.
        super.onCreate();
        // 初始化推送
        PushManager.init(this);
    }
}
