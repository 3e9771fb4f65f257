/*
 * Exercises push under Robolectric: channel creation at app start, the device token sent to JS
 * once per process, offline registration reported as handleError, alias and tag calls settled
 * through promises, intent service callbacks turned into notification events, and notification
 * settings. Two pieces of static state are managed: the token flag is reset before each test, and
 * the terminus channel settings are restored after each. App.idle() drains the main looper so that
 * asynchronous push callbacks arrive before the assertions.
 */
package com.pellelix.push;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CustomNotificationBuilder;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.pellelix.ReactPushModule;
import com.renleVan.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The current test's application; channel and connectivity lookups go through its system
     * services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * What JS sees of a promise: the value it resolved with, or the message it was rejected with.
     */
    private static class JSPromise implements Promise {
        /**
         * Only the nested "result" map is kept, and the alias and tag assertions read their fields
         * from it.
         */
        ReadableMap result;
        /**
         * Only the message is kept; the code and throwable are ignored.
         */
        String rejection;

        @Override
        public void resolve(Object value) {
            // The cast assumes the module resolves with a map that wraps a "result" map.
            result = ((ReadableMap) value).getMap("result");
        }

        @Override
        public void reject(String code, String message, Throwable e) {
            rejection = message;
        }
    }

    @Before
    public void newProcess() {
        // The flag is static: each test's app starts as a new process would.
        ReactPushModule.needSendDeviceTokenToJS = true;
    }

    @After
    public void defaultChannel() {
        // Puts the default channel settings back, so changes made by the settings test do not
        // reach the next test.
        PushManager.setNotification("terminus", "Notification", "Notification");
    }

    private NotificationChannel channel(String id) {
        // Gives null when no channel has that id, which the settings test uses to show a channel
        // was not yet made.
        return ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(id);
    }

    private void goOffline() {
        // With no active network, the later push calls fail, and the assertions expect
        // NETWORK_UNAVAILABLE.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void appStartMakesTheChannelAndSendsTheDeviceTokenOnce() {
        App.launch();
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel("terminus").getImportance());
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        // The push service hands out a 32-character id here.
        assertEquals(32, deviceId.length());
        assertEquals(1, App.events("pushRegist").size());
        assertTrue(App.lastEvent("pushRegist").getBoolean("success"));
        assertEquals(deviceId, App.lastEvent("pushRegist").getString("deviceToken"));

        // initPush, a second PushManager.init and a drained looper still leave one pushRegist
        // event and the same id, so the token goes out only once per process.
        App.<ReactPushModule>module("PelleLixManager").initPush();
        PushManager.init(app);
        App.idle();
        assertEquals(1, App.events("pushRegist").size());
        assertEquals(deviceId, PushServiceFactory.getCloudPushService().getDeviceId());
    }

    @Test
    public void aFailedRegistrationReachesJSAsHandleError() {
        App.launch();
        // Going offline after launch means only this second registration fails.
        goOffline();
        PushManager.init(app);
        App.idle();
        assertFalse(App.lastEvent("handleError").getBoolean("success"));
        // Only the prefix "errorCode:NETWORK_UNAVAILABLE." is checked; the rest of the message is
        // free.
        assertTrue(App.lastEvent("handleError").getString("errorMsg").startsWith("errorCode:NETWORK_UNAVAILABLE."));
    }

    @Test
    public void pelleLixManagerCallsResolveThroughThePushService() {
        App.launch();
        ReactPushModule push = App.module("PelleLixManager");
        // A one-element array lets the anonymous callback store a value that the test reads
        // afterwards.
        final Object[] deviceInfo = new Object[1];
        push.getDeviceInfo(new Callback() {
            @Override
            public void invoke(Object... args) {
                deviceInfo[0] = args[0];
            }
        });
        assertEquals(PushServiceFactory.getCloudPushService().getDeviceId(), ((ReadableMap) deviceInfo[0]).getString("deviceId"));

        JSPromise add = new JSPromise(), delete = new JSPromise(), deleteAll = new JSPromise();
        JSPromise addTag = new JSPromise(), deleteTag = new JSPromise();
        push.addAlias("a", "t", add);
        push.deleteAlias("a", "t", delete);
        push.deleteAllAlias(deleteAll);
        push.addTag("vip", addTag);
        push.deleteTag("vip", deleteTag);
        // Alias and tag promises settle asynchronously; idle() runs the queued callbacks before
        // the checks.
        App.idle();
        assertEquals("a", add.result.getString("aliasName"));
        assertEquals("t", add.result.getString("aliasType"));
        assertEquals("a", delete.result.getString("aliasName"));
        // deleteAllAlias resolves with empty strings for both alias fields.
        assertEquals("", deleteAll.result.getString("aliasName"));
        assertEquals("", deleteAll.result.getString("aliasType"));
        assertEquals("vip", addTag.result.getString("tag"));
        assertEquals("vip", deleteTag.result.getString("tag"));
    }

    @Test
    public void forceSetAliasAndFailedServiceCallsReject() {
        App.launch();
        ReactPushModule push = App.module("PelleLixManager");
        JSPromise force = new JSPromise(), add = new JSPromise(), tag = new JSPromise();
        push.forceSetAlias("a", "t", force);
        // This is checked before any idle(), so forceSetAlias rejects at once without waiting on
        // the push service.
        assertEquals("alicloudpush cannot support reset function !", force.rejection);
        goOffline();
        push.addAlias("a", "t", add);
        push.addTag("vip", tag);
        App.idle();
        assertEquals("NETWORK_UNAVAILABLE", add.rejection);
        assertEquals("NETWORK_UNAVAILABLE", tag.rejection);
        // A failed call only rejects, so resolve never runs and result stays null.
        assertNull(add.result);
    }

    @Test
    public void pushCallbacksReachJSAsNotificationEvents() {
        App.launch();
        // setupService creates the service, so its callbacks can then be called directly.
        MyIntentService service = Robolectric.setupService(MyIntentService.class);
        // For notificationActionAll the extras sit at the top level beside content and title, so
        // orderId 42 is read straight from the map.
        service.onNotification(service, "Title", "Body", Collections.singletonMap("orderId", "42"));
        ReadableMap all = App.lastEvent("notificationActionAll");
        assertEquals("42", all.getString("orderId"));
        assertEquals("Body", all.getString("content"));
        assertEquals("Title", all.getString("title"));

        // Here the extras arrive as a JSON string, and JS gets them parsed under extra, so orderId
        // 7 is read from the nested map.
        service.onNotificationOpened(service, "Opened", "Tapped", "{\"orderId\":\"7\"}");
        ReadableMap opened = App.lastEvent("notificationAction");
        assertEquals("Tapped", opened.getString("content"));
        assertEquals("Opened", opened.getString("title"));
        assertEquals("7", opened.getMap("extra").getString("orderId"));

        service.onNotificationReceivedInApp(service, "InApp", "Shown", Collections.singletonMap("k", "v"), 1, null, null);
        assertEquals("InApp", App.lastEvent("notificationAction").getString("title"));
        assertEquals("v", App.lastEvent("notificationAction").getMap("extra").getString("k"));
        // An in-app receipt also sends notificationAction with its extras under extra, so the
        // opened and in-app callbacks give two events under one name.
        assertEquals(2, App.events("notificationAction").size());
    }

    @Test
    public void notificationSettingsMakeTheNamedChannelAndStoreTheForegroundStyle() {
        // init with channel arguments creates that channel straight away.
        PushManager.init(app, "orders", "Orders", "Order updates");
        assertEquals("Orders", channel("orders").getName());
        assertEquals("Order updates", channel("orders").getDescription());

        PushManager.setNotification("news", "News", "Daily news");
        // setNotification only stores the settings; the news channel appears only after
        // updateforAndroid8.
        assertNull(channel("news"));
        PushManager.updateforAndroid8(app);
        assertEquals("News", channel("news").getName());

        // The SDK's builder for notification id 3 is then set to build while the app is in the
        // foreground, with remind type 0.
        PushManager.setNotificationWhenAppInForeground(true, 3);
        assertTrue(CustomNotificationBuilder.getInstance().getCustomNotification(3).isBuildWhenAppInForeground());
        assertEquals(0, CustomNotificationBuilder.getInstance().getCustomNotification(3).getRemindType());
    }
}
