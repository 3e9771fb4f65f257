/*
 * Sets up Aliyun cloud push for the app, plus the Android 8+ notification channel. init
 * initializes the SDK and routes messages to MyIntentService. It then builds the channel from
 * three static fields and registers the device, reporting the result to JavaScript through
 * ReactPushModule. Those static id, name and description fields are shared state. They must hold
 * the wanted values before updateforAndroid8 runs, so the four-argument init assigns them first.
 * setNotificationWhenAppInForeground separately stores a style for one notification id.
 */
package com.pellelix.push;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.BasicCustomPushNotification;
import com.alibaba.sdk.android.push.notification.CustomNotificationBuilder;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.pellelix.ReactPushModule;

public class PushManager {
    //创建消息通道的id
    private static String NOTIFICATION_CHANNELID = "terminus";
    //消息通道的名称name
    private static CharSequence NOTIFICATION_NAME = "Notification";
    // 消息通道的描述
    private static String NOTIFICATION_DESCRIPTION = "Notification";

    public static void init(Application context) {
        PushServiceFactory.init(context);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        //注册消息接收器
        pushService.setPushIntentService(MyIntentService.class);
        //为了Android8.0以上的机器消息能够弹出创建一个消息渠道
        updateforAndroid8(context);

        // Registration finishes asynchronously, and exactly one of the two callbacks reports its
        // outcome.
        pushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String result) {
                // A null device id is sent as an empty string, so JavaScript always gets a string.
                String deviceToken = PushServiceFactory.getCloudPushService().getDeviceId();
                WritableMap params = Arguments.createMap();
                params.putBoolean("success", true);
                params.putString("deviceToken", deviceToken != null ? deviceToken : "");
                Log.d("success", params.toString());
                // The token is sent once while the flag is set, then the flag is cleared. A later
                // successful registration does not resend it until something sets the flag again.
                if (ReactPushModule.needSendDeviceTokenToJS) {
                    ReactPushModule.sendMessage("pushRegist", params);
                    ReactPushModule.needSendDeviceTokenToJS = false;
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                WritableMap params = Arguments.createMap();
                params.putBoolean("success", false);
                // Joins both parts into one text; code "E1" with message "timeout" gives
                // "errorCode:E1. errorMsg:timeout". Failures go to handleError, not sendMessage.
                params.putString("errorMsg", "errorCode:" + errorCode + ". errorMsg:" + errorMsg);
                ReactPushModule.handleError(params);
            }
        });
    }

    public static void init(Application context, String id, CharSequence name, String description) {
        // Assigned before init so the channel created inside init uses these values.
        NOTIFICATION_CHANNELID = id;
        NOTIFICATION_NAME = name;
        NOTIFICATION_DESCRIPTION = description;
        init(context);
    }

    /**
     * Only updates the fields. The channel already created keeps its old settings until
     * updateforAndroid8 runs again.
     */
    public static void setNotification(String id, CharSequence name, String description) {
        NOTIFICATION_CHANNELID = id;
        NOTIFICATION_NAME = name;
        NOTIFICATION_DESCRIPTION = description;
    }

    //8.0以上消息通道的创建
    public static void updateforAndroid8(Application context) {
        // NotificationChannel exists from API 26 (Android O). On older devices this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            String id = NOTIFICATION_CHANNELID;
            CharSequence name = NOTIFICATION_NAME;
            String description = NOTIFICATION_DESCRIPTION;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // 配置通知渠道的属性
            mChannel.setDescription(description);
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // 设置通知出现时的震动（如果 android 设备支持的话）
            mChannel.enableVibration(true);
            // Android reads the first value as the delay before vibrating, then alternating on and
            // off times in milliseconds: wait 100, vibrate 200, pause 300, and so on.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            //最后在notificationmanager中创建该通知渠道
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }


    /**
     * Sets the notification style under notiId; true means a notification is built while the app
     * is in the foreground.
     */
    public static void setNotificationWhenAppInForeground(boolean buildWhenAppInForeground, int notiId) {
        BasicCustomPushNotification notification = new BasicCustomPushNotification();
        // 设置App在前台时的通知行为
        notification.setRemindType(0);
        // App在前台时是否构建通知
        notification.setBuildWhenAppInForeground(buildWhenAppInForeground);
        // Stores the style under notiId in the shared CustomNotificationBuilder instance. A later
        // call with the same id replaces it.
        CustomNotificationBuilder.getInstance().setCustomNotification(notiId, notification);
    }
}
