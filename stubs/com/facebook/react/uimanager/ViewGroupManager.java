// Stand-in for React Native, which does not run off-device (see README).
package com.facebook.react.uimanager;

import android.view.ViewGroup;

/**
 * Stand-in for React Native's ViewGroupManager.
 */
public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T> {
}
