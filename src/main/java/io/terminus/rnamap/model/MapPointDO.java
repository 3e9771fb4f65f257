/*
 * Reads a JS point map once, at construction, into plain fields that the getters return. Only
 * latitude and longitude are read unconditionally, while each optional string key goes through a
 * presence check.
 */
package io.terminus.rnamap.model;

import com.facebook.react.bridge.ReadableMap;

/**
 * A point that JS adds to the map; every key but latitude and longitude may be absent.
 */
public class MapPointDO {
    private double latitude;
    private double longitude;
    private String title;
    private String desc;
    private String iconImageName;
    private String extra;

    public MapPointDO(ReadableMap data) {
        // getDouble is called without a presence check, so latitude and longitude must be present
        // in the map.
        latitude = data.getDouble("latitude");
        longitude = data.getDouble("longitude");
        title = getString(data, "title");
        desc = getString(data, "desc");
        iconImageName = getString(data, "iconImageName");
        extra = getString(data, "extra");
    }

    private static String getString(ReadableMap data, String key) {
        // An absent key gives null, so callers must handle a null title, desc, iconImageName or
        // extra.
        return data.hasKey(key) ? data.getString(key) : null;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconImageName() {
        return iconImageName;
    }

    public String getExtra() {
        return extra;
    }
}
