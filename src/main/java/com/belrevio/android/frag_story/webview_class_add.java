/*
 * Creates a standalone WebView for one link, loads it with a desktop user agent and injects the
 * get_story2 script after each finished page, so the results reach pass_story through the java_sc
 * bridge. The constructor only creates the view with full-size layout params. prapere_webview must
 * then be called to configure the view, set its clients and start the load.
 */
package com.belrevio.android.frag_story;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrevio.android.java_sc;
import com.belrevio.android.javascript_codes;

public class webview_class_add {
    private WebView wv;
    private boolean start_scrape = false, finish_scrape = false;
    private Context context;
    private String link;
    private pass_story pass_story;

    public webview_class_add(Context context, String link, pass_story pass_story) {
        this.context = context;
        this.link = link;
        this.pass_story = pass_story;

        wv = new WebView(context);
        wv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    /**
     * Call once after construction: it applies settings, sets both clients, switches to desktop
     * mode and only then loads link.
     */
    public void prapere_webview() {
        Log.e("webview_class_add", "ppp");
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // --------------------- multiple windows
        webSettings.setSupportMultipleWindows(true);
        //-----------------

        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);


        // ------------------ zoom
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // --------------------

        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(context.getFilesDir().getPath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // Clears the cache before the first load so the page is fetched from the network.
        wv.clearCache(true);


        // Page scripts reach pass_story through this object, under the name java_sc.
        wv.addJavascriptInterface(new java_sc(pass_story), "java_sc");

        // ---- allow cookies
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(wv, true);
        }



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        wv.setLongClickable(true);

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }


            // Keeps every http and https link in the view. market links and intent links with a
            // fallback go to outside apps, except fallbacks pointing at the messages pages. Any
            // other link is consumed, and a parse failure lets the view load the URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    String scheme = Uri.parse(url).getScheme();
                    if (scheme.equals("market")) {


                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                        } catch (ActivityNotFoundException anfe) {
                        }
                        return true;
                    } else if (Uri.parse(url).getScheme().equals("http") || Uri.parse(url).getScheme().equals("https")) {
                        return false;
                    } else {
                        String fallbackUrl = Intent.parseUri(url, Intent.URI_INTENT_SCHEME).getStringExtra("browser_fallback_url");

                        if (fallbackUrl != null) {
                            if (!fallbackUrl.startsWith("https://m.facebook.com/messages") && !fallbackUrl.startsWith("http://m.facebook.com/messages")) {

                                try {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
                                } catch (Exception e) {
                                }
                                return true;
                            } else
                                return true;
                        } else {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    Log.e("shouldOverrideUrl", "e : " + e.getMessage());

                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                Log.e("onPageFinished", "" + url);
                if(!url.contains("youtube.com"))
                view.loadUrl(new javascript_codes().get_story2);
                super.onPageFinished(view, url);


            }

            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                Log.e("onPageStarted", "" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onLoadResource(WebView view, final String url) {
                super.onLoadResource(view, url);

            }
        });


        // Forwards page console output to the log so that output from injected scripts can be
        // seen.
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.e("console", "" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });

        // The agent is switched before loadUrl, so the first request already carries the desktop
        // agent.
        setDesktopMode(wv, true);

        wv.loadUrl(link);
        Log.e("webview_class_add", "loadUrl");

    }



    /**
     * Same rewrite of the platform part of the agent as in scrape_from_webview, but with no
     * reload, because prapere_webview calls it before the first load.
     */
    private void setDesktopMode(WebView webView, boolean enabled) {
        String newUserAgent = webView.getSettings().getUserAgentString();
        if (enabled) {
            try {
                String ua = webView.getSettings().getUserAgentString();
                String androidOSString = webView.getSettings().getUserAgentString().substring(ua.indexOf("("), ua.indexOf(")") + 1);
                newUserAgent = webView.getSettings().getUserAgentString().replace(androidOSString, "(X11; Linux x86_64)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            newUserAgent = null;
        }

        webView.getSettings().setUserAgentString(newUserAgent);
        webView.getSettings().setUseWideViewPort(enabled);
        webView.getSettings().setLoadWithOverviewMode(enabled);


    }


}
