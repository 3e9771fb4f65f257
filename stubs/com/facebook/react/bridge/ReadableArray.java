// Stand-in for React Native, which does not run off-device (see README).
package com.facebook.react.bridge;

/**
 * Stand-in for React Native's ReadableArray: a JS array.
 */
public interface ReadableArray {
    int size();

    ReadableArray getArray(int index);

    ReadableMap getMap(int index);
}
