package io.terminus.envswitch.model;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

/**
 * One environment that JS configures: its id, its name and whether it is the default.
 */
public class EnvComponent {
    private String id;
    private String name;
    /**
     * This is boxed, and toWritableMap unboxes it, so it must be set before the map is built.
     */
    private Boolean isDefault;

    public EnvComponent(String id, String name, Boolean isDefault) {
        this.id = id;
        this.name = name;
        this.isDefault = isDefault;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Boolean getDefault() {
        return isDefault;
    }

    public void setDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * The map JS receives with the envswitch event.
     */
    public WritableMap toWritableMap() {
        WritableMap map = Arguments.createMap();
        map.putString("id", id);
        map.putString("name", name);
        // JS reads this flag under "default".
        map.putBoolean("default", isDefault);
        return map;
    }
}
