// Stand-in for React Native, which does not run off-device (see README).
package com.facebook.react.bridge;

/**
 * Stand-in for React Native's Arguments.
 */
public class Arguments {
    /**
     * Gives a JavaOnlyMap; React Native gives a WritableNativeMap.
     */
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
