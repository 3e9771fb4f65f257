/*
 * Helpers shared by the tests. launch runs MainActivity through setup and drains the main looper
 * so the bundle load completes. module, events and lastEvent read the React context held by the
 * application's host. Those readers need that context, so they work only after launch.
 */
package com.renleVan;

import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Launches MainActivity as Android does and reads what the JS side found and received.
 */
public final class App {

    public static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Draining after setup lets the queued bundle load finish, so the context and its modules
        // exist when launch returns.
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ReactContext reactContext() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    @SuppressWarnings("unchecked")
    public static <T> T module(String name) {
        // Unchecked: a wrong type argument fails with ClassCastException where the caller assigns
        // the result.
        return (T) reactContext().getNativeModules().get(name);
    }

    /**
     * The payloads of the JS calls that carry this event name, in order.
     */
    public static List<ReadableMap> events(String name) {
        List<ReadableMap> payloads = new ArrayList<>();
        for (Object[] call : reactContext().getJSCalls()) {
            // A call matches when any of its elements equals the name; for a call ending
            // ["pushRegist", map], map is the payload added.
            if (Arrays.asList(call).contains(name)) {
                // Assumes the last element of each matching call is a ReadableMap.
                payloads.add((ReadableMap) call[call.length - 1]);
            }
        }
        return payloads;
    }

    public static ReadableMap lastEvent(String name) {
        List<ReadableMap> payloads = events(name);
        // Gives null rather than throwing when no call carried the name.
        return payloads.isEmpty() ? null : payloads.get(payloads.size() - 1);
    }
}
