// Stand-in for React Native, which does not run off-device (see README).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for React Native's ReactContext. It holds what JS finds by name (native modules and view
 * managers, keyed by getName()) and plays the JS side: every call into a JS module is recorded, in order,
 * as the method name followed by its arguments, and logged.
 */
public class ReactContext extends ContextWrapper {
    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
    private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();
    private final List<Object[]> mJSCalls = Collections.synchronizedList(new ArrayList<Object[]>());
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void register(List<NativeModule> modules, List<ViewManager> viewManagers) {
        for (NativeModule module : modules) {
            mNativeModules.put(module.getName(), module);
        }
        for (ViewManager viewManager : viewManagers) {
            mViewManagers.put(viewManager.getName(), viewManager);
        }
    }

    public Map<String, NativeModule> getNativeModules() {
        return Collections.unmodifiableMap(mNativeModules);
    }

    public Map<String, ViewManager> getViewManagers() {
        return Collections.unmodifiableMap(mViewManagers);
    }

    public List<Object[]> getJSCalls() {
        return mJSCalls;
    }

    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        List<Object> call = new ArrayList<>();
                        call.add(method.getName());
                        call.addAll(Arrays.asList(args));
                        mJSCalls.add(call.toArray());
                        Log.i("ReactNativeJS", jsInterface.getSimpleName() + "." + call);
                        return null;
                    }
                }));
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public void onHostPause() {
        mCurrentActivity = null;
    }
}
