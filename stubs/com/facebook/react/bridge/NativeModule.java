// Stand-in for React Native, which does not run off-device (see README).
package com.facebook.react.bridge;

/**
 * Stand-in for React Native's NativeModule: JS finds a module by its getName().
 */
public interface NativeModule {
    String getName();
}
