package com.facebook.react.uimanager;

import android.view.ViewGroup;

/**
 * Stand-in for React Native's ViewGroupManager.
 */
public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T> {
}
