// Stand-in for React Native, which does not run off-device (see README).
package com.facebook.react.bridge;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for React Native's JavaOnlyArray: a ReadableArray backed by a List.
 */
public class JavaOnlyArray implements ReadableArray {
    private final List<Object> mBackingList;

    private JavaOnlyArray(List<Object> list) {
        mBackingList = list;
    }

    public static JavaOnlyArray of(Object... values) {
        return new JavaOnlyArray(Arrays.asList(values));
    }

    @Override
    public int size() {
        return mBackingList.size();
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) mBackingList.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mBackingList.get(index);
    }

    @Override
    public String toString() {
        return mBackingList.toString();
    }
}
