// Stand-in for React Native, which does not run off-device (see README).
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Stand-in for React Native's ViewManager: JS finds it by getName(), creates views through it, sets
 * props by their @ReactProp name and sends commands by the ids of getCommandsMap().
 */
public abstract class ViewManager<T extends View> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /**
     * Creates a view for JS; its id is the React tag that its events are sent to.
     */
    public T createView(int reactTag, ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        return view;
    }

    /**
     * Calls, for each prop, the setter whose @ReactProp has its name; JS numbers reach int setters as ints.
     */
    public void updateProperties(T view, ReadableMap props) throws ReflectiveOperationException {
        for (Map.Entry<String, Object> prop : props.toHashMap().entrySet()) {
            for (Method method : getClass().getMethods()) {
                ReactProp reactProp = method.getAnnotation(ReactProp.class);
                if (reactProp != null && reactProp.name().equals(prop.getKey())) {
                    Object value = prop.getValue();
                    if (method.getParameterTypes()[1] == int.class) {
                        // A null value throws here, where React Native would instead pass the
                        // setter's @ReactProp default.
                        value = ((Number) value).intValue();
                    }
                    method.invoke(this, view, value);
                }
            }
        }
    }

    public void onDropViewInstance(T view) {
    }

    @Nullable
    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    public void receiveCommand(T root, int commandId, @Nullable ReadableArray args) {
    }

    @Nullable
    public Map getExportedCustomDirectEventTypeConstants() {
        return null;
    }
}
