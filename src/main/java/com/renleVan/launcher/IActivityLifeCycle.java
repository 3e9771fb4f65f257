/*
 * Four activity lifecycle hooks that a helper object can implement.
 */
package com.renleVan.launcher;

/**
 * Activity生命周期
 */
public interface IActivityLifeCycle {
    void onCreate();
    void onResume();
    void onPause();
    void onDestroy();
}
