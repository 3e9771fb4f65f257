/*
 * Robolectric tests that drive the map view manager as React Native would. Each test starts with a
 * new map view laid out at 320x600 and with its props set. It then sends commands, synthetic
 * touches or location fixes. Checks cover the map's camera and markers, sampled icon colours, and
 * the events recorded for JS. The main looper is paused, so helpers idle it before assertions,
 * letting posted rendering and event dispatch run.
 */
package io.terminus.rnamap.mapview;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Marker;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.renleVan.App;
import com.renleVan.MainActivity;

import io.terminus.rctamap.R;
import io.terminus.rnamap.model.MapPointDO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RNAMMapViewTest {
    /**
     * ARGB colours expected at pixel (20,20) of a marker icon: a selected marker, an unselected
     * marker, and the icon named huadiicon.
     */
    private static final int SELECTED = 0xFFFB8C00, UNSELECTED = 0xFF1E88E5, HUADI = 0xFF8E24AA;
    private MainActivity activity;
    private RNAMMapViewManager manager;
    private MapView view;

    @Before
    public void render() throws Exception {
        // myLocation is static on the manager, so a fix from one test would reach the next; the
        // navigation test needs it empty to see the no-location toast.
        RNAMMapViewManager.myLocation = null;
        activity = App.launch().get();
        manager = (RNAMMapViewManager) App.reactContext().getViewManagers().get("RNAMMapView");
        // The tag 7 becomes the view id, which the props test checks.
        view = manager.createView(7, new ThemedReactContext((ReactApplicationContext) App.reactContext(), activity));
        activity.setContentView(view, new ViewGroup.LayoutParams(320, 600));
        // An explicit measure and layout give the map a real screen size, so projection results
        // and touch coordinates match positions on the map.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 600);
        // The centre coordinates arrive as strings, and the props test expects them on the camera
        // as 30.27 and 120.15.
        manager.updateProperties(view, JavaOnlyMap.of("zoomLevel", 10, "zoomControlsEnabled", true, "showsCompass", true,
                "showsUserLocation", true, "userTrackingMode", 0,
                "centerLocation", JavaOnlyMap.of("latitude", "30.27", "longitude", "120.15")));
        settle();
    }

    private static void settle() {
        // Runs every main-looper task due within the next two seconds of fake time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void addPoints() {
        // The command argument is an array whose first element is the point list; the third point
        // has no longitude, so only two markers are expected.
        manager.receiveCommand(view, manager.getCommandsMap().get("addPoints"), JavaOnlyArray.of(JavaOnlyArray.of(
                JavaOnlyMap.of("latitude", 30.27, "longitude", 120.15, "title", "Store", "desc", "Open", "extra", "{\"id\":1}"),
                JavaOnlyMap.of("latitude", 30.35, "longitude", 120.25, "iconImageName", "huadiicon"),
                JavaOnlyMap.of("latitude", 30.29, "title", "No longitude"))));
        settle();
    }

    private Marker marker(String title) {
        for (Marker marker : view.getMap().getMapScreenMarkers()) {
            // A null title matches the untitled marker, which is the huadiicon point.
            if (title == null ? marker.getTitle() == null : title.equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    private static int iconColor(Marker marker) {
        // Reads a pixel inside the first icon frame, so the colour shows which icon the marker is
        // drawing.
        return marker.getIcons().get(0).getBitmap().getPixel(20, 20);
    }

    private void touch(int action, float x, float y) {
        // The looper clock moves SystemClock under Robolectric, so idling 20 ms first gives each
        // event a later timestamp than the one before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void tap(Marker marker) {
        Point point = view.getMap().getProjection().toScreenLocation(marker.getPosition());
        // Touches 10 px above the projected position, so the touch lands on the icon drawn above
        // its anchor.
        touch(MotionEvent.ACTION_DOWN, point.x, point.y - 10);
        touch(MotionEvent.ACTION_UP, point.x, point.y - 10);
        settle();
    }

    private void locationFix(double latitude, double longitude) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setErrorCode(0);
        // The listener is an inner class bound to one view; calling it directly bypasses a real
        // location client, and error code 0 marks the fix as successful.
        manager.new MyAMapLocationListener(view).onLocationChanged(location);
    }

    @Test
    public void propsConfigureTheMapAndCenterTheCamera() {
        CameraPosition camera = view.getMap().getCameraPosition();
        assertEquals(30.27, camera.target.latitude, 1e-4);
        assertEquals(120.15, camera.target.longitude, 1e-4);
        assertEquals(10f, camera.zoom, 0f);
        assertTrue(view.getMap().getUiSettings().isZoomControlsEnabled());
        assertTrue(view.getMap().getUiSettings().isCompassEnabled());
        // showsUserLocation turns on the map's my-location layer.
        assertTrue(view.getMap().isMyLocationEnabled());
        assertEquals(7, view.getId());
    }

    @Test
    public void addPointsSkipsPointsWithoutBothCoordinatesAndClearPointsRemovesThem() throws Exception {
        addPoints();
        List<Marker> markers = view.getMap().getMapScreenMarkers();
        // Only the first two points have both coordinates.
        assertEquals(2, markers.size());
        Marker store = marker("Store");
        assertEquals("Open", store.getSnippet());
        assertEquals("{\"id\":1}", ((MapPointDO) store.getObject()).getExtra());
        assertEquals(UNSELECTED, iconColor(store));
        assertEquals(HUADI, iconColor(marker(null)));

        // The camera moves away, clearPoints runs, and the camera returns. With the markers' area
        // back on screen, an empty list shows they were removed, not just out of view.
        manager.updateProperties(view, JavaOnlyMap.of("centerLocation", JavaOnlyMap.of("latitude", "39.9", "longitude", "116.4")));
        manager.receiveCommand(view, manager.getCommandsMap().get("clearPoints"), null);
        manager.updateProperties(view, JavaOnlyMap.of("centerLocation", JavaOnlyMap.of("latitude", "30.27", "longitude", "120.15")));
        settle();
        assertEquals(0, view.getMap().getMapScreenMarkers().size());
    }

    @Test
    public void tappingAMarkerSendsItsAnnotationAndSelectsItAlone() {
        addPoints();
        Marker store = marker("Store");
        tap(store);
        // A marker tap reaches JS as a topChange event carrying the point's fields, including the
        // raw extra string.
        ReadableMap annotation = App.lastEvent("topChange").getMap("annotation");
        assertEquals(30.27, annotation.getDouble("latitude"), 1e-6);
        assertEquals(120.15, annotation.getDouble("longitude"), 1e-6);
        assertEquals("Store", annotation.getString("title"));
        assertEquals("Open", annotation.getString("desc"));
        assertEquals("{\"id\":1}", annotation.getString("extra"));
        assertEquals(SELECTED, iconColor(store));
        // The camera move that follows a tap is not a user drag.
        assertFalse(App.lastEvent("onMoveComplete").getBoolean("isMoveByUser"));

        Marker huadi = marker(null);
        tap(huadi);
        // Selecting a second marker returns the first to the unselected colour; the huadiicon
        // marker keeps its own colour while selected.
        assertEquals(UNSELECTED, iconColor(store));
        assertEquals(HUADI, iconColor(huadi));
        tap(store);
        manager.receiveCommand(view, manager.getCommandsMap().get("clearPoints"), null);
        addPoints();
        // The store is selected when the points are cleared, and its re-added marker is drawn
        // selected again.
        assertEquals(SELECTED, iconColor(marker("Store")));
    }

    @Test
    public void cameraMovesAndMapLoadReachJSWithWhetherTheUserMovedIt() throws Exception {
        manager.updateProperties(view, JavaOnlyMap.of("centerLocation", JavaOnlyMap.of("latitude", "30.5", "longitude", "120.5")));
        settle();
        assertEquals(30.5, App.lastEvent("onMoveComplete").getMap("region").getDouble("latitude"), 1e-4);
        // A move driven by props reports isMoveByUser false in both the moving and complete
        // events.
        assertFalse(App.lastEvent("onMovingChange").getBoolean("isMoveByUser"));
        assertFalse(App.lastEvent("onMoveComplete").getBoolean("isMoveByUser"));

        touch(MotionEvent.ACTION_DOWN, 160, 300);
        // The drag runs from (160,300) in steps of 20 px left and 30 px up, ending at (60,150).
        // Pulling the map upward moves the centre south, below the 30.5 set by props.
        for (int step = 1; step <= 5; step++) {
            touch(MotionEvent.ACTION_MOVE, 160 - 20 * step, 300 - 30 * step);
        }
        touch(MotionEvent.ACTION_UP, 60, 150);
        settle();
        assertTrue(App.lastEvent("onMovingChange").getBoolean("isMoveByUser"));
        assertTrue(App.lastEvent("onMoveComplete").getBoolean("isMoveByUser"));
        assertTrue(App.lastEvent("onMoveComplete").getMap("region").getDouble("latitude") < 30.49);

        // Drawing into an offscreen bitmap renders the map. The topChange that follows must report
        // the current camera target.
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 600, android.graphics.Bitmap.Config.ARGB_8888)));
        settle();
        assertEquals(view.getMap().getCameraPosition().target.latitude,
                App.lastEvent("topChange").getMap("region").getDouble("latitude"), 1e-6);
    }

    @Test
    public void aLocationFixIsKeptAndReachesJSOnlyWhileShowsUserLocationIsOn() throws Exception {
        locationFix(31.2, 121.5);
        assertEquals(31.2, RNAMMapViewManager.myLocation.getLatitude(), 0);
        // While showsUserLocation is on, a fix is sent to JS as topChange with the fix as the
        // region.
        assertEquals(121.5, App.lastEvent("topChange").getMap("region").getDouble("longitude"), 0);

        manager.updateProperties(view, JavaOnlyMap.of("showsUserLocation", false));
        int sent = App.events("topChange").size();
        // With showsUserLocation off, the fix is still stored but no topChange is added.
        locationFix(32.0, 122.0);
        assertEquals(32.0, RNAMMapViewManager.myLocation.getLatitude(), 0);
        assertEquals(sent, App.events("topChange").size());
    }

    @Test
    public void eachMapViewForwardsFixesToItsOwnLocationLayer() throws Exception {
        // A second view, id 8, is created but never attached to the activity.
        MapView second = manager.createView(8, new ThemedReactContext((ReactApplicationContext) App.reactContext(), activity));
        manager.updateProperties(second, JavaOnlyMap.of("showsUserLocation", true));
        locationFix(31.2, 121.5);
        assertEquals(31.2, view.getMap().getMyLocation().getLatitude(), 0);
        // The fix goes to a listener bound to the first view, so the second view's location layer
        // stays empty.
        assertNull(second.getMap().getMyLocation());

        // Dropping the second view must not stop fixes reaching the first.
        manager.onDropViewInstance(second);
        locationFix(32.0, 122.0);
        assertEquals(32.0, view.getMap().getMyLocation().getLatitude(), 0);
    }

    @Test
    public void theCalloutNavigatesFromTheLastLocationToTheMarker() {
        addPoints();
        tap(marker("Store"));
        View navigation = view.findViewById(R.id.info_navigation);
        navigation.performClick();
        // With no stored fix, the navigation button only shows the location-failure toast.
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());

        locationFix(31.2, 121.5);
        navigation.performClick();
        // With a fix but nothing to handle the amapuri scheme, a different toast appears and no
        // activity starts.
        assertEquals("未安装高德地图", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Registering an activity with a VIEW/DEFAULT filter for amapuri lets the intent resolve.
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        ComponentName amap = new ComponentName("com.autonavi.minimap", "com.autonavi.minimap.RouteActivity");
        packageManager.addActivityIfNotPresent(amap);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("amapuri");
        packageManager.addIntentFilterForActivity(amap, filter);
        navigation.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", started.getPackage());
        // The start is the last fix (31.2, 121.5), and the destination is the tapped marker's
        // position and title.
        assertEquals("amapuri://route/plan/?slat=31.2&slon=121.5&sname=%E6%88%91%E7%9A%84%E4%BD%8D%E7%BD%AE"
                + "&dlat=30.27&dlon=120.15&dname=Store&dev=0&t=0", started.getDataString());
    }
}
