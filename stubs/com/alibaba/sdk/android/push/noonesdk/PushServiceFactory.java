// Stand-in for the Alibaba cloud push SDK, which no reachable registry serves (see README).
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

/**
 * Stand-in for the Alibaba cloud push SDK's PushServiceFactory: init binds the push service to the app.
 */
public class PushServiceFactory {
    private static CloudPushService sCloudPushService;

    public static void init(Context context) {
        sCloudPushService = new CloudPushService(context.getApplicationContext());
    }

    public static CloudPushService getCloudPushService() {
        return sCloudPushService;
    }
}
