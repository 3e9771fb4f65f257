/*
 * React Native module registered as "ReactToast". Each JavaScript call maps to a dialog type for
 * TorroZoManager: fail 1, success 2, offline 3, info 4, loading 5. hide dismisses every tracked
 * dialog. The hiddenBackground argument is accepted but never passed on. Dialogs use the current
 * activity as their context.
 */
package com.torrozo.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class TorroZoModule extends ReactContextBaseJavaModule {
    public TorroZoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ReactToast";
    }

    @ReactMethod
    public void info(String content, int duration, boolean hiddenBackground){
        // duration is given in seconds. TorroZoManager converts it to milliseconds.
        TorroZoManager.showDialog(getCurrentActivity(), 4, content, duration);
    }

    @ReactMethod
    public void success(String content, int duration, boolean hiddenBackground){
        TorroZoManager.showDialog(getCurrentActivity(), 2, content, duration);
    }

    @ReactMethod
    public void offline(String content, int duration, boolean hiddenBackground){
        TorroZoManager.showDialog(getCurrentActivity(), 3, content, duration);
    }

    @ReactMethod
    public void fail(String content, int duration, boolean hiddenBackground){
        TorroZoManager.showDialog(getCurrentActivity(), 1, content, duration);
    }

    @ReactMethod
    public void loading(String content, int duration, boolean hiddenBackground){
        // Type 5 takes the WaitDialog branch in TorroZoManager. Every other method here ends up in
        // TipDialog.
        TorroZoManager.showDialog(getCurrentActivity(),5,content,duration);
    }

    @ReactMethod
    public void hide() {
        // Dismisses only dialogs that registered on show and are still showing.
        TorroZoManager.hideDialogs();
    }
}
