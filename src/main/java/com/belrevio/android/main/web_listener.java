/*
 * Callbacks that a WebView host implements. VideoEnabledWebChromeClient calls onProgressChanged
 * with the view's current URL, onshow when full-screen video appears, and onHideCustomView when it
 * ends.
 */
package com.belrevio.android.main;

import android.graphics.Bitmap;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

/**
 * What a screen hears from its WebView's chrome client.
 */
public interface web_listener {
    void praper(String msg);
    void onshow();
    void onProgressChanged(int progress, String url);
    void onReceivedTitle(String title, int index);
    void onReceivedIcon(Bitmap icon, int index);
    void onCreateWindow(WebView newWebView);
    void onCloseWindow(int index);
    void askForPermission();
    void onPermissionRequest(PermissionRequest request);
    void onHideCustomView();
}
