/*
 * Forwards chrome events from a WebView to a web_listener and swaps the WebView for a page's
 * full-screen video view. onShowCustomView and onHideCustomView work as a pair: the shown view and
 * its callback are kept until the hide, which restores the WebView and notifies the page through
 * that callback.
 */
package com.belrevio.android.main;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Reports page progress to the listener, and shows a page's full-screen video in the given frame
 * in place of the WebView until the page hides it.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {
    private final FrameLayout full;
    private final WebView webView;
    private final web_listener listener;
    private View customView;
    private CustomViewCallback customViewCallback;

    public VideoEnabledWebChromeClient(Context context, FrameLayout full, WebView webView, int requestCode, web_listener listener) {
        this.full = full;
        this.webView = webView;
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        listener.onProgressChanged(newProgress, view.getUrl());
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second full-screen request while one is showing is refused at once through its own
        // callback, so the frame never holds more than one custom view.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        full.addView(view);
        full.setVisibility(View.VISIBLE);
        // INVISIBLE, not GONE, keeps the WebView's layout space while the video covers it.
        webView.setVisibility(View.INVISIBLE);
        listener.onshow();
    }

    @Override
    public void onHideCustomView() {
        // A hide with nothing shown is ignored, which also keeps customViewCallback from being
        // called while it is null.
        if (customView == null) {
            return;
        }
        full.removeView(customView);
        full.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        customView = null;
        customViewCallback.onCustomViewHidden();
        listener.onHideCustomView();
    }
}
