// Stand-in for the Alibaba cloud push SDK, which no reachable registry serves (see README).
package com.alibaba.sdk.android.push.notification;

import android.util.SparseArray;

/**
 * Stand-in for the Alibaba cloud push SDK's CustomNotificationBuilder: keeps notification styles by id.
 */
public class CustomNotificationBuilder {
    private static final CustomNotificationBuilder INSTANCE = new CustomNotificationBuilder();
    private final SparseArray<BasicCustomPushNotification> mNotifications = new SparseArray<>();

    public static CustomNotificationBuilder getInstance() {
        return INSTANCE;
    }

    public void setCustomNotification(int id, BasicCustomPushNotification notification) {
        mNotifications.put(id, notification);
    }

    public BasicCustomPushNotification getCustomNotification(int id) {
        return mNotifications.get(id);
    }
}
