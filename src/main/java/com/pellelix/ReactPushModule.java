/*
 * Bridges a React Native JavaScript app to the cloud push SDK under the module name
 * "PelleLixManager". JavaScript calls the annotated methods, which get the CloudPushService from
 * PushServiceFactory and settle the given promise or callback inside the SDK's CommonCallback,
 * wrapping results as a map under "result". Native-to-JavaScript events go through the static
 * sendMessage, which uses the context stored by the most recent constructor call. The static flag
 * needSendDeviceTokenToJS limits initPush to one "pushRegist" event once a non-empty device id
 * exists.
 */
package com.pellelix;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ReactPushModule extends ReactContextBaseJavaModule {
    /**
     * Returned by getName; JavaScript looks the module up by this string.
     */
    private static final String REACT_NAME = "PelleLixManager";
    /**
     * Static so sendMessage and handleError work without a module instance; each new module
     * overwrites it, so the latest constructed one wins.
     */
    private static ReactContext context;
    /**
     * Cleared only by initPush after a successful send; being public and static, it can be set
     * back to true from outside to allow another send.
     */
    public static boolean needSendDeviceTokenToJS = true;

    public ReactPushModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    public static ReactContext getContext() {
        return context;
    }

    /**
     * Events go out through RCTDeviceEventEmitter, so JavaScript listeners subscribe by name;
     * before any module has been constructed the message is logged and dropped, not queued.
     */
    public static void sendMessage(String name, @Nullable WritableMap message) {
        if (context == null) {
            Log.i("ContentValues", "reactContext==null");
            return;
        }
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(name, message);
    }

    public static void handleError(WritableMap errorMap) {
        // Errors reach JavaScript as a "handleError" event carrying the map unchanged.
        sendMessage("handleError", errorMap);
    }

    @Override
    public String getName() {
        return REACT_NAME;
    }

    /**
     * Builds {result: {aliasName, aliasType}} with null turned into "", e.g. addAlias("u1", null)
     * resolves with {result: {aliasName: "u1", aliasType: ""}}.
     */
    private WritableMap getAliasCallbackMap(String alias, String aliasType) {
        WritableMap result = Arguments.createMap();
        WritableMap params = Arguments.createMap();
        params.putString("aliasName", alias == null ? "" : alias);
        params.putString("aliasType", aliasType == null ? "" : aliasType);
        result.putMap("result", params);
        return result;
    }

    /**
     * Unlike the alias map, the tag is stored as given, so a null tag stays null.
     */
    private WritableMap getTagsCallbackMap(String tag) {
        WritableMap result = Arguments.createMap();
        WritableMap params = Arguments.createMap();
        params.putString("tag", tag);
        result.putMap("result", params);
        return result;
    }

    @ReactMethod
    public void initPush() {
        if (needSendDeviceTokenToJS) {
            // 只向JS发送一次deviceId
            String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
            // While the SDK has no device id yet, the flag stays true, so a later initPush call
            // tries again.
            if (!TextUtils.isEmpty(deviceId)) {
                WritableMap params = Arguments.createMap();
                params.putString("deviceId", deviceId == null ? "" : deviceId);
                sendMessage("pushRegist", params);
                needSendDeviceTokenToJS = false;
            }
        }
    }

    /**
     * Native向JS端提供获取deviceId的方法
     */
    @ReactMethod
    public void getDeviceInfo(Callback callback) {
        // Returns the id on every call, "" when null, and never touches needSendDeviceTokenToJS.
        WritableMap params = Arguments.createMap();
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        params.putString("deviceId", deviceId == null ? "" : deviceId);
        callback.invoke(params);
    }

    /**
     * Native向JS端提供添加别名的方法
     *
     * @param alias     别名字符串
     * @param aliasType 备用字段，一般为type
     * @param promise   promise
     */
    @ReactMethod
    public void addAlias(final String alias, final String aliasType, final Promise promise) {
        // An empty or null alias rejects the promise without calling the push service.
        if (TextUtils.isEmpty(alias)) {
            promise.reject("error", "alias is empty", null);
            return;
        }

        CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();

        // 绑定别名
        cloudPushService.addAlias(alias, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                WritableMap result = getAliasCallbackMap(alias, aliasType);
                // The promise settles only inside the SDK callback, never before addAlias returns.
                promise.resolve(result);
            }

            @Override
            public void onFailed(String code, String msg) {
                // The SDK error code becomes the rejection message; msg is discarded.
                promise.reject("error", code, null);
            }
        });
    }

    @ReactMethod
    public void forceSetAlias(final String alias, final String aliasType, final Promise promise) {
        // Always rejects without calling the push service, whatever the arguments.
        promise.reject("error", "alicloudpush cannot support reset function !", null);
    }

    @ReactMethod
    public void deleteAllAlias(final Promise promise) {
        CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
        // Passes an empty alias and resolves with empty aliasName and aliasType.
        cloudPushService.removeAlias("", new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                WritableMap result = getAliasCallbackMap("", "");
                promise.resolve(result);
            }

            @Override
            public void onFailed(String code, String msg) {
                // As in the other methods, only the SDK code is passed on; msg is dropped.
                promise.reject("error", code, null);
            }
        });
    }

    @ReactMethod
    public void deleteAlias(final String alias, final String aliasType, final Promise promise) {
        // As in addAlias, an empty alias rejects the promise; it never reaches removeAlias, where
        // it would remove every alias.
        if (TextUtils.isEmpty(alias)) {
            promise.reject("error", "alias is empty", null);
            return;
        }

        CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
        cloudPushService.removeAlias(alias, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                WritableMap result = getAliasCallbackMap(alias, aliasType);
                promise.resolve(result);
            }

            @Override
            public void onFailed(String code, String msg) {
                // Rejection carries the SDK code; the alias is not echoed back on failure.
                promise.reject("error", code, null);
            }
        });
    }

    @ReactMethod
    public void addTag(final String tag, final Promise promise) {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // Target 1 must match the value that unbindTag gets in deleteTag. Only one tag is bound per
        // call; a null tag is placed in the array as is.
        pushService.bindTag(1, new String[]{tag}, null, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                WritableMap result = getTagsCallbackMap(tag);
                promise.resolve(result);
            }

            @Override
            public void onFailed(String code, String msg) {
                // Rejects with the SDK code; nothing is bound on the JavaScript side.
                promise.reject("error", code, null);
            }
        });
    }

    @ReactMethod
    public void deleteTag(final String tag, final Promise promise) {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // Uses the same target 1 and null third argument as bindTag in addTag, so a tag added
        // there is removed here.
        pushService.unbindTag(1, new String[]{tag}, null, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                // Resolves with {result: {tag}}, the tag as passed in, not a value read back from
                // the SDK.
                WritableMap result = getTagsCallbackMap(tag);
                promise.resolve(result);
            }

            @Override
            public void onFailed(String code, String msg) {
                promise.reject("error", code, null);
            }
        });
    }

}
