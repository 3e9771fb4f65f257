/*
 * Backs the React Native RNAMMapView component with an AMap 2D MapView. createViewInstance builds
 * each map and wires its marker, load, camera and location listeners; the @ReactProp setters tune
 * the map, and receiveCommand routes the addPoints and clearPoints commands. Events go back to
 * JavaScript through RCTEventEmitter as topChange (map centre, location fixes, marker taps),
 * onMovingChange and onMoveComplete. One manager instance serves every map, so zoomLevel,
 * showsUserLocation, userTrackingMode and lastCheckedMarker are shared across all views, while
 * mListeners and pointMarkers are keyed per MapView. A view tag under R.id.rn_amap_movebyuser
 * records whether the next camera move was started by code rather than by the user.
 */
package io.terminus.rnamap.mapview;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import io.terminus.rctamap.R;
import io.terminus.rnamap.mapview.views.MapInfoWindowAdapter;
import io.terminus.rnamap.model.MapPointDO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class RNAMMapViewManager extends ViewGroupManager<MapView> {
    private static final String REACT_CLASS = "RNAMMapView";

    /**
     * Last zoomLevel prop value. setCenterLocation and the closing zoom in addPoint reuse it, so
     * it applies to whichever map is updated next.
     */
    private int zoomLevel = 3;
    /**
     * Decides whether location fixes reach the location layer and JavaScript; setShowsUserLocation
     * enables the layer itself whatever this holds.
     */
    private boolean showsUserLocation = true;
    /**
     * Read only when a location source activates: 0 requests a single fix and any other value
     * requests continuous updates, so a change takes effect at the next activation.
     */
    private int userTrackingMode = 1;
    /**
     * The location layer of each map view whose location source is active.
     */
    private Map<MapView, LocationSource.OnLocationChangedListener> mListeners = new HashMap<>();
    /**
     * The markers addPoints put on each map view, on screen or not, for clearPoints to remove.
     */
    private Map<MapView, List<Marker>> pointMarkers = new HashMap<>();
    /**
     * Command ids sent from JavaScript; getCommandsMap maps the names addPoints and clearPoints to
     * them.
     */
    public static final int COMMAND_ADD_POINTS = 1;
    public static final int COMMAND_CLEAR_POINTS = 2;

    /**
     * Latest successful fix from any map. Dropping any map view clears it.
     */
    public static AMapLocation myLocation = null;
    /**
     * Marker currently shown with the selected icon, shared by all maps. Marker taps set it, and
     * so does addPoint when a point is re-added at the same position.
     */
    private Marker lastCheckedMarker;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected MapView createViewInstance(final ThemedReactContext reactContext) {
        final MapView mapView = new MapView(reactContext);
        // onCreate runs before the map is used; null means there is no saved state to restore.
        mapView.onCreate(null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mapView.setLayoutParams(layoutParams);
        // Registered before any command can arrive, so addPoint and clearPoints find a list for
        // this view.
        pointMarkers.put(mapView, new ArrayList<Marker>());
        mapView.getMap().setInfoWindowAdapter(new MapInfoWindowAdapter(reactContext));
        mapView.getMap().setOnMapTouchListener(new MyOnMapTouchListener(mapView));
        mapView.getMap().setOnMarkerClickListener(new MyOnMarkerClickListener(mapView));
        mapView.getMap().setOnMapLoadedListener(new MyOnMapLoadedListener(mapView));
        mapView.getMap().setOnCameraChangeListener(new MyOnCameraChangeListener(mapView));
        // Once the location layer is enabled, the map calls activate to start a location client;
        // deactivate stops and destroys that client.
        mapView.getMap().setLocationSource(new LocationSource() {
            AMapLocationClient mapLocationClient;

            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                mapLocationClient = new AMapLocationClient(reactContext);
                AMapLocationClientOption option = new AMapLocationClientOption();
                // Example: userTrackingMode 0 gives one fix and then stops; the default 1 keeps
                // reporting.
                if (userTrackingMode == 0) {
                    option.setOnceLocation(true); //无后续位置
                } else {
                    option.setOnceLocation(false);
                }
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                mapLocationClient.setLocationOption(option);
                mapLocationClient.setLocationListener(new MyAMapLocationListener(mapView));
                mapLocationClient.startLocation();
                // Recording the listener is what lets MyAMapLocationListener forward fixes; fixes
                // are dropped while no listener is present for this map.
                mListeners.put(mapView, onLocationChangedListener);
            }

            @Override
            public void deactivate() {
                mListeners.remove(mapView);
                // The null check covers deactivate being called before any activate, or twice in a
                // row.
                if (mapLocationClient != null) {
                    mapLocationClient.stopLocation();
                    mapLocationClient.onDestroy();
                }
                mapLocationClient = null;
            }
        });
        return mapView;
    }


    /***************************************  属性事件 ***********************************************/

    @ReactProp(name = "zoomLevel", defaultInt = 3)
    public void setZoomLevel(MapView map, int zoomLevel) {
        this.zoomLevel = zoomLevel;
        // zoomTo keeps the current centre and animates only the zoom.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoomLevel);
        map.getMap().animateCamera(cameraUpdate);
    }

    @ReactProp(name = "zoomControlsEnabled", defaultBoolean = false)
    public void setZoomControlsEnabled(MapView map, boolean zoomControlsEnabled) {
        map.getMap().getUiSettings().setZoomControlsEnabled(zoomControlsEnabled);
    }

    @ReactProp(name = "showsCompass", defaultBoolean = false)
    public void setCompassEnabled(MapView map, boolean showsCompass) {
        map.getMap().getUiSettings().setCompassEnabled(showsCompass);
    }

    @ReactProp(name = "showsUserLocation", defaultBoolean = false)
    public void setShowsUserLocation(MapView map, boolean showsUserLocation) {
        this.showsUserLocation = showsUserLocation;
        // Always passes true, so the layer and its location source activate even when the prop is
        // false; false only stops MyAMapLocationListener from forwarding fixes.
        map.getMap().setMyLocationEnabled(true);// 显示定位层并可触发定位
    }


    /**
     * 0 只定位一次，其它值持续定位
     */
    @ReactProp(name = "userTrackingMode", defaultInt = 1)
    public void setUserTrackingMode(MapView map, int userTrackingMode) {
        // Only stored here; it applies the next time a location source activates.
        this.userTrackingMode = userTrackingMode;
    }

    @ReactProp(name = "centerLocation")
    public void setCenterLocation(MapView mapView, ReadableMap param) {
        // Both coordinates arrive as strings and are parsed as decimal degrees, for example
        // "30.27" and "120.15". If either is null or empty, the prop is ignored.
        if (!TextUtils.isEmpty(param.getString("latitude")) && !TextUtils.isEmpty(param.getString("longitude"))) {
            // Marks the coming camera move as programmatic, so the camera listeners report
            // isMoveByUser false for it.
            mapView.setTag(R.id.rn_amap_movebyuser, false);
            Double lat = Double.parseDouble(param.getString("latitude"));
            Double lon = Double.parseDouble(param.getString("longitude"));
            LatLng latLng = new LatLng(lat, lon);
            // Recentre at the stored zoom in one move, so the view matches the last zoomLevel prop
            // and the move that finishes is the one marked as not by the user.
            mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
        }
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of(
                "addPoints",
                COMMAND_ADD_POINTS,
                "clearPoints",
                COMMAND_CLEAR_POINTS);
    }

    @Override
    public void receiveCommand(MapView root, int commandId, @Nullable ReadableArray args) {
        // Unknown ids fall through to the empty default and do nothing.
        switch (commandId) {
            case COMMAND_ADD_POINTS: {
                // The first argument holds the array of point maps, so args must be non-null and
                // carry an array at index 0.
                addPoint(root, args.getArray(0));
                break;
            }
            case COMMAND_CLEAR_POINTS: {
                clearPoints(root);
                break;
            }
            default: {
            }
        }
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Registers the direct events that the camera listener emits. topChange is React Native's
        // built-in change event and needs no entry here.
        return MapBuilder.of(
                "onMoveComplete", MapBuilder.of("registrationName", "onMoveComplete"),
                "onMovingChange", MapBuilder.of("registrationName", "onMovingChange")
        );
    }

    /**
     * 添加地图标记点
     */
    private void addPoint(MapView map, ReadableArray points) {
        // Null or empty input adds nothing and also skips the closing zoom animation.
        if (points == null || points.size() == 0) {
            return;
        }

        for (int i = 0; i < points.size(); i++) {
            ReadableMap data = points.getMap(i);
            // An entry lacking either coordinate key is skipped without stopping the loop.
            if (!data.hasKey("latitude") || !data.hasKey("longitude")) {
                continue;
            }
            // The parsed point is attached to its marker through setObject, so a later tap can
            // recover its iconImageName and extra text.
            MapPointDO mp = new MapPointDO(data);
            MarkerOptions marker = new MarkerOptions().position(new LatLng(mp.getLatitude(), mp.getLongitude()))
                    .title(mp.getTitle())
                    .draggable(true)
                    .snippet(mp.getDesc());
            // Positions are compared by their string form. A point re-added at the exact
            // coordinates of the selected marker keeps the selected icon and becomes the new
            // lastCheckedMarker.
            if (lastCheckedMarker != null && marker.getPosition().toString().equals(lastCheckedMarker.getPosition().toString())) {
                marker.icon(BitmapDescriptorFactory.fromResource(getDrawableIcon(mp.getIconImageName(), true)));
                lastCheckedMarker = map.getMap().addMarker(marker);
                lastCheckedMarker.setObject(mp);
                pointMarkers.get(map).add(lastCheckedMarker);
            } else {
                marker.icon(BitmapDescriptorFactory.fromResource(getDrawableIcon(mp.getIconImageName(), false)));
                Marker added = map.getMap().addMarker(marker);
                added.setObject(mp);
                pointMarkers.get(map).add(added);
            }
        }
        // After adding, the camera animates to the stored zoom without recentring.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoomLevel);
        map.getMap().animateCamera(cameraUpdate);
    }

    private void clearPoints(MapView map) {
        // Every marker addPoints put on this map is removed, including those outside the visible
        // area.
        List<Marker> markers = pointMarkers.get(map);
        for (Marker m : markers) {
            m.remove();
        }
        // Emptying the list keeps a later clearPoints from removing the same markers again.
        markers.clear();
    }

    @Override
    public void onDropViewInstance(MapView view) {
        super.onDropViewInstance(view);
        // Destroys the native map after React detaches it. The manager-wide myLocation and
        // lastCheckedMarker are reset even if other maps remain.
        view.onDestroy();
        myLocation = null;
        lastCheckedMarker = null;
        pointMarkers.remove(view);
    }

    /**
     * 中心点变化时向 JS 发送经纬度
     */
    private void onMapViewChanged(MapView mapView, double lat, double lng) {
        if (mapView != null) {
            // Each view was built with a ThemedReactContext, which is a ReactContext, so this cast
            // holds.
            ReactContext reactContext = (ReactContext) mapView.getContext();
            WritableMap map = Arguments.createMap();
            WritableMap region = Arguments.createMap();
            region.putDouble("latitude", lat);
            region.putDouble("longitude", lng);
            map.putMap("region", region);
            // Sent as topChange, which React Native delivers to the component's onChange with a
            // region payload.
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                    mapView.getId(),
                    "topChange",
                    map);
        }
    }

    /**
     * Registered on every map, but onTouch ignores its events. When no tag is set, the camera
     * listeners count a move as made by the user.
     */
    class MyOnMapTouchListener implements AMap.OnMapTouchListener {
        private MapView mapView;

        public MyOnMapTouchListener(MapView mapView) {
            this.mapView = mapView;
        }

        @Override
        public void onTouch(MotionEvent motionEvent) {
        }
    }

    /**
     * 点击 Marker  事件
     */
    class MyOnMarkerClickListener implements AMap.OnMarkerClickListener {

        private MapView mapView;

        public MyOnMarkerClickListener(MapView mapView) {
            this.mapView = mapView;
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Marks the camera move that this tap may trigger as not made by the user.
            mapView.setTag(R.id.rn_amap_movebyuser, false);

            ReactContext reactContext = (ReactContext) mapView.getContext();
            WritableMap map = Arguments.createMap();
            WritableMap annotations = Arguments.createMap();
            annotations.putDouble("latitude", marker.getPosition().latitude);
            annotations.putDouble("longitude", marker.getPosition().longitude);
            annotations.putString("title", marker.getTitle());
            annotations.putString("desc", marker.getSnippet());
            String iconName = "";
            if (marker.getObject() != null) {
                MapPointDO point = (MapPointDO) marker.getObject();
                iconName = point.getIconImageName();
                if (point.getExtra() != null) {
                    annotations.putString("extra", point.getExtra());
                }
            }
            // The previous selection goes back to the unselected icon of its own iconName; the
            // tapped one is then set to its selected icon below.
            if (lastCheckedMarker != null && lastCheckedMarker != marker) {
                // Example: if marker A was selected and B is tapped, A gets the unselected icon
                // for A's own iconName. B briefly gets the same list and then its own selected
                // icon below.
                ArrayList<BitmapDescriptor> unSelectBitmapDescriptorArrayList = new ArrayList<BitmapDescriptor>();
                String lastIconName = lastCheckedMarker.getObject() != null ? ((MapPointDO) lastCheckedMarker.getObject()).getIconImageName() : "";
                unSelectBitmapDescriptorArrayList.add(BitmapDescriptorFactory.fromResource(getDrawableIcon(lastIconName,false)));
                marker.setIcons(unSelectBitmapDescriptorArrayList);
                lastCheckedMarker.setIcons(unSelectBitmapDescriptorArrayList);
            }
            // Tapping the already selected marker skips the reset and only reapplies its selected
            // icon.
            lastCheckedMarker = marker;
            ArrayList<BitmapDescriptor> bitmapDescriptorArrayList = new ArrayList<BitmapDescriptor>();
            bitmapDescriptorArrayList.add(BitmapDescriptorFactory.fromResource(getDrawableIcon(iconName,true)));
            marker.setIcons(bitmapDescriptorArrayList);
            map.putMap("annotation", annotations);
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                    mapView.getId(),
                    "topChange",
                    map);
            // Returning false lets AMap continue its default handling of the tap.
            return false;
        }
    }

    /**
     * 地图加载完成事件
     */
    class MyOnMapLoadedListener implements AMap.OnMapLoadedListener {

        private MapView mapView;

        public MyOnMapLoadedListener(MapView mapView) {
            this.mapView = mapView;
        }

        @Override
        public void onMapLoaded() {
            // Reports the initial centre once the map has loaded, before any camera move.
            LatLng point = mapView.getMap().getCameraPosition().target;
            if (point != null) {
                onMapViewChanged(mapView, point.latitude, point.longitude);
            }
        }
    }


    class MyOnCameraChangeListener implements AMap.OnCameraChangeListener {

        private MapView mapView;

        public MyOnCameraChangeListener(MapView mapView) {
            this.mapView = mapView;
        }

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            ReactContext reactContext = (ReactContext) mapView.getContext();
            if (cameraPosition != null) {
                // A missing tag counts as a user move; only a prior setCenterLocation or marker
                // tap makes it false.
                boolean isMoveByUser = mapView.getTag(R.id.rn_amap_movebyuser) instanceof Boolean ? (Boolean) mapView.getTag(R.id.rn_amap_movebyuser) : true;
                WritableMap map = Arguments.createMap();
                WritableMap region = Arguments.createMap();
                region.putDouble("latitude", cameraPosition.target.latitude);
                region.putDouble("longitude", cameraPosition.target.longitude);
                map.putMap("region", region);
                map.putBoolean("isMoveByUser", isMoveByUser);
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        mapView.getId(),
                        "onMovingChange",
                        map);

            }
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            ReactContext reactContext = (ReactContext) mapView.getContext();
            if (cameraPosition != null) {
                boolean isMoveByUser = mapView.getTag(R.id.rn_amap_movebyuser) instanceof Boolean ? (Boolean) mapView.getTag(R.id.rn_amap_movebyuser) : true;
                // Reset right after reading, so only one finished move after a programmatic change
                // is flagged. Example: setCenterLocation sets false, its move finishes with
                // isMoveByUser false, and a later pan reports true.
                mapView.setTag(R.id.rn_amap_movebyuser, true);
                WritableMap map = Arguments.createMap();
                WritableMap region = Arguments.createMap();
                region.putDouble("latitude", cameraPosition.target.latitude);
                region.putDouble("longitude", cameraPosition.target.longitude);
                map.putMap("region", region);
                map.putBoolean("isMoveByUser", isMoveByUser);
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        mapView.getId(),
                        "onMoveComplete",
                        map);
            }
        }
    }


    /**
     * 高德 locationListener 单独封装
     *
     */
    class MyAMapLocationListener implements AMapLocationListener {
        private MapView mapView;

        public MyAMapLocationListener(MapView mapView) {
            this.mapView = mapView;
        }

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null listener means this map's location source is inactive, so the fix is dropped.
            LocationSource.OnLocationChangedListener listener = mListeners.get(mapView);
            if (listener != null && aMapLocation != null) {
                // Error code 0 marks a successful fix; any other code is only printed with its
                // error info.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    myLocation = aMapLocation;
                    // With showsUserLocation false, the fix still updates myLocation but reaches
                    // neither the map layer nor JavaScript.
                    if (mapView != null && showsUserLocation) {
                        listener.onLocationChanged(aMapLocation);
                        onMapViewChanged(mapView, aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    }
                } else {
                    String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                    System.out.println("AmapErr  " + errText);
                }
            }
        }
    }


    private int getDrawableIcon(String iconName, boolean isSelect) {
        // The name huadiicon maps to one drawable whether or not the marker is selected. Every
        // other name, including empty, falls back to the generic selected or unselected point
        // icon.
        if (TextUtils.equals("huadiicon", iconName)) {
            return R.drawable.huadiicon;
        }

        return isSelect ? R.drawable.mappointiconselected : R.drawable.mappointiconun;
    }
}
