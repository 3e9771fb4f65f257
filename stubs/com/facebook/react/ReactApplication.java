// Stand-in for React Native, which does not run off-device (see README).
package com.facebook.react;

/**
 * Stand-in for React Native's ReactApplication: the Application that owns the ReactNativeHost.
 */
public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
