// Stand-in for React Native, which does not run off-device (see README).
package com.facebook.react.bridge;

/**
 * Stand-in for React Native's Promise: settles the JS promise of a native method.
 */
public interface Promise {
    void resolve(Object value);

    void reject(String code, String message, Throwable e);
}
