// Stand-in for the Alibaba cloud push SDK, which no reachable registry serves (see README).
package com.alibaba.sdk.android.push.notification;

/**
 * Stand-in for the Alibaba cloud push SDK's BasicCustomPushNotification: a notification style.
 */
public class BasicCustomPushNotification {
    private int remindType;
    private boolean buildWhenAppInForeground;

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public boolean isBuildWhenAppInForeground() {
        return buildWhenAppInForeground;
    }

    public void setBuildWhenAppInForeground(boolean buildWhenAppInForeground) {
        this.buildWhenAppInForeground = buildWhenAppInForeground;
    }
}
