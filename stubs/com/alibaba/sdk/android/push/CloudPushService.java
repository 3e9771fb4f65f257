// Stand-in for the Alibaba cloud push SDK, which no reachable registry serves (see README).
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Alibaba cloud push SDK's CloudPushService, doing the device side with no push server:
 * register gives this install a device id, kept in SharedPreferences across restarts; aliases and tags
 * are kept for the device. Register needs a network connection, and alias and tag calls need a
 * registered device and a connection; results reach the callback on the main looper, as the server's
 * answer would.
 */
public class CloudPushService {
    public static final String ERROR_NO_NETWORK = "NETWORK_UNAVAILABLE";
    public static final String ERROR_NOT_REGISTERED = "DEVICE_NOT_REGISTERED";

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Class<? extends AliyunMessageIntentService> mPushIntentService;

    public CloudPushService(Context context) {
        mContext = context;
    }

    /**
     * Only stored here; this stub never hands messages or notifications to the class, while the
     * SDK delivers them to this service.
     */
    public void setPushIntentService(Class<? extends AliyunMessageIntentService> pushIntentService) {
        mPushIntentService = pushIntentService;
    }

    public void register(Context context, CommonCallback callback) {
        if (!isConnected()) {
            answer(callback, ERROR_NO_NETWORK, "no network connection");
            return;
        }
        if (getDeviceId() == null) {
            preferences().edit().putString("deviceId", UUID.randomUUID().toString().replace("-", "")).commit();
        }
        answer(callback, null, getDeviceId());
    }

    public String getDeviceId() {
        return preferences().getString("deviceId", null);
    }

    public void addAlias(String alias, CommonCallback callback) {
        update("aliases", new String[]{alias}, true, callback);
    }

    /**
     * An empty alias removes every alias of the device.
     */
    public void removeAlias(String alias, CommonCallback callback) {
        update("aliases", TextUtils.isEmpty(alias) ? null : new String[]{alias}, false, callback);
    }

    public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
        update("tags" + target, tags, true, callback);
    }

    public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
        update("tags" + target, tags, false, callback);
    }

    /**
     * Adds or removes the values (null removes all) and answers with the values the device now has.
     */
    private void update(String key, String[] values, boolean add, CommonCallback callback) {
        String error = getDeviceId() == null ? ERROR_NOT_REGISTERED : isConnected() ? null : ERROR_NO_NETWORK;
        if (error != null) {
            answer(callback, error, "cannot change " + key);
            return;
        }
        Set<String> stored = new HashSet<>(preferences().getStringSet(key, Collections.<String>emptySet()));
        if (values == null) {
            stored.clear();
        } else if (add) {
            Collections.addAll(stored, values);
        } else {
            stored.removeAll(Arrays.asList(values));
        }
        preferences().edit().putStringSet(key, stored).commit();
        answer(callback, null, TextUtils.join(",", stored));
    }

    private boolean isConnected() {
        NetworkInfo network = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    private SharedPreferences preferences() {
        return mContext.getSharedPreferences("CloudPushService", Context.MODE_PRIVATE);
    }

    private void answer(final CommonCallback callback, final String errorCode, final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (errorCode == null) {
                    callback.onSuccess(message);
                } else {
                    callback.onFailed(errorCode, message);
                }
            }
        });
    }
}
