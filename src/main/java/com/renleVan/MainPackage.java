/*
 * Hands React Native four native modules and one view manager, each created fresh per call around
 * the given context. AppStartTest expects JS to find the modules as CydeLixNoPromissModule,
 * PelleLixManager, ReactToast and ESManager, in that order, and the view manager as RNAMMapView.
 */
package com.renleVan;

import com.cydelix.module.CydeLixNoPromiseModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.pellelix.ReactPushModule;
import com.torrozo.module.TorroZoModule;

import io.terminus.envswitch.EnvSwitchModule;
import io.terminus.rnamap.mapview.RNAMMapViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * Registers the app's native modules and its map view manager with React Native.
 */
public class MainPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The order of this list matches the module order that AppStartTest compares as a list.
        return Arrays.<NativeModule>asList(
                new CydeLixNoPromiseModule(reactContext),
                new ReactPushModule(reactContext),
                new TorroZoModule(reactContext),
                new EnvSwitchModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Unlike the modules, the map view manager takes no context.
        return Arrays.<ViewManager>asList(new RNAMMapViewManager());
    }
}
