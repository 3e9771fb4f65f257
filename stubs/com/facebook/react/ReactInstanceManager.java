// Stand-in for React Native, which does not run off-device (see README).
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.appregistry.AppRegistry;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for React Native's ReactInstanceManager. There is no JS engine: building the context creates
 * every package's native modules and view managers, and the bundle counts as loaded on the next turn of
 * the main looper, when the JS app is run and the listeners hear that the context is initialised.
 */
public class ReactInstanceManager {

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final List<ReactInstanceEventListener> mListeners = new CopyOnWriteArrayList<>();
    private ReactApplicationContext mReactContext;
    private ReactContext mCurrentReactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mApplication = application;
        mPackages = packages;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.remove(listener);
    }

    /**
     * The context once its bundle has loaded; null before.
     */
    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public void startReactApplication(final String moduleName) {
        if (mReactContext != null) {
            mReactContext.getJSModule(AppRegistry.class).runApplication(moduleName, Arguments.createMap());
            return;
        }
        final ReactApplicationContext context = new ReactApplicationContext(mApplication);
        List<NativeModule> modules = new ArrayList<>();
        List<ViewManager> viewManagers = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            modules.addAll(reactPackage.createNativeModules(context));
            viewManagers.addAll(reactPackage.createViewManagers(context));
        }
        context.register(modules, viewManagers);
        mReactContext = context;
        // Modules and view managers are built on the caller's thread here; React Native builds the
        // context on a background thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCurrentReactContext = context;
                context.getJSModule(AppRegistry.class).runApplication(moduleName, Arguments.createMap());
                for (ReactInstanceEventListener listener : mListeners) {
                    listener.onReactContextInitialized(context);
                }
            }
        });
    }

    public void onHostResume(Activity activity) {
        if (mReactContext != null) {
            mReactContext.onHostResume(activity);
        }
    }

    public void onHostPause() {
        if (mReactContext != null) {
            mReactContext.onHostPause();
        }
    }
}
