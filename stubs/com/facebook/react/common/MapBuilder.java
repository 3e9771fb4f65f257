// Stand-in for React Native, which does not run off-device (see README).
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for React Native's MapBuilder.
 */
public class MapBuilder {
    public static <K, V> Map<K, V> of(K k1, V v1) {
        Map<K, V> map = new HashMap<>();
        map.put(k1, v1);
        return map;
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2) {
        Map<K, V> map = of(k1, v1);
        map.put(k2, v2);
        return map;
    }
}
