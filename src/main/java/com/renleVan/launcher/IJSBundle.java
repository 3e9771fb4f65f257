/*
 * Callback for when the JavaScript bundle finishes loading; MainActivity implements it with an
 * empty body.
 */
package com.renleVan.launcher;

/**
 * Bundle加载结束回调
 */
public interface IJSBundle {

    void onBundleLoadFinish();
}
