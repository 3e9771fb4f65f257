// Stand-in for React Native, which does not run off-device (see README).
package com.facebook.react.bridge;

/**
 * Stand-in for React Native's JavaScriptModule: an interface whose calls go to JS.
 */
public interface JavaScriptModule {
}
