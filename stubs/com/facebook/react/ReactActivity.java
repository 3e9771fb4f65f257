// Stand-in for React Native, which does not run off-device (see README).
package com.facebook.react;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import javax.annotation.Nullable;

/**
 * Stand-in for React Native's ReactActivity: starts the JS app named by getMainComponentName() and keeps
 * the context's current activity in step with resume and pause.
 */
public abstract class ReactActivity extends AppCompatActivity {

    @Nullable
    protected String getMainComponentName() {
        return null;
    }

    protected ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No ReactRootView is made or set as content, unlike React Native.
        getReactInstanceManager().startReactApplication(getMainComponentName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactInstanceManager().onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getReactInstanceManager().onHostPause();
    }
}
