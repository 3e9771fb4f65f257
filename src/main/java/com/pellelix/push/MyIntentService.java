/*
 * Receives callbacks from the Aliyun push SDK and forwards them to JavaScript as maps through
 * ReactPushModule.sendMessage. onNotification sends its map under "notificationActionAll".
 * onNotificationOpened and onNotificationReceivedInApp pass theirs through notificationToJs, which
 * sends under "notificationAction". The other callbacks have empty bodies, so those events reach
 * JavaScript from none of this class's code. PushManager registers this class with the push
 * service.
 */
package com.pellelix.push;

import android.content.Context;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.pellelix.ReactPushModule;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyIntentService extends AliyunMessageIntentService {
    private static final String TAG = "MyIntentService";

    @Override
    protected void onNotification(Context context, String title, String summary,
                                  Map<String, String> extraMap) {
        // The extras are copied flat into the top-level map, beside content and title. "extra"
        // gets extParams, which stays empty. content and title are put after the loop, so they
        // overwrite any extra with the same key.
        WritableMap params = Arguments.createMap();
        try {
            WritableMap extParams = Arguments.createMap();
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                params.putString(entry.getKey(), entry.getValue());
            }
            params.putString("content", summary);
            params.putString("title", title);
            params.putMap("extra", extParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        ReactPushModule.sendMessage("notificationActionAll", params);
    }
    /**
     * 消息到达的回调接口
     */
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
    }

    /**
     * 通知被打开的回调
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        WritableMap params = Arguments.createMap();
        try {
            // extraMap arrives as JSON text. If parsing fails partway, the keys already copied are
            // kept and the notification is still forwarded.
            JSONObject jsonObject = new JSONObject(extraMap);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                params.putString(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notificationToJs(summary, title, params);

    }

    /**
     * 通知被点击的回调
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary,
                                                     String extraMap) {
    }

    /**
     * 通知移除的回调
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
    }

    /**
     * 通知被接收到的回调
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary,
                                               Map<String, String> extraMap, int openType, String openActivity,
                                               String openUrl) {
        // Here the extras go into a separate map that becomes "extra", unlike in onNotification.
        // No try block guards this loop.
        WritableMap params = Arguments.createMap();
        for (Map.Entry<String, String> entry : extraMap.entrySet()) {
            params.putString(entry.getKey(), entry.getValue());
        }
        notificationToJs(summary, title, params);
    }

    protected void notificationToJs(String content, String title,
                                    WritableMap extraMap) {
        // Wraps content, title and the extras map into one payload. The extras map is placed
        // inside it under "extra".
        WritableMap params = Arguments.createMap();
        try {
            params.putString("content", content);
            params.putString("title", title);
            params.putMap("extra", extraMap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        ReactPushModule.sendMessage("notificationAction", params);
    }

}
