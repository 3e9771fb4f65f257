// Stand-in for the Alibaba cloud push SDK, which no reachable registry serves (see README).
package com.alibaba.sdk.android.push.notification;

/**
 * Stand-in for the Alibaba cloud push SDK's CPushMessage, a message pushed to the app.
 */
public class CPushMessage {
}
