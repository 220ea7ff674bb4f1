/*
 * Runs the site's pages in a WebView placed in a fragment's layout, then injects JavaScript so
 * that story data reaches pass_story through the java_sc bridge. The constructor picks the mobile
 * or desktop view and its start URL from the login state and from_where. prepare_web_view sets up
 * the view and its WebViewClient, and code_on_finish picks the script to inject and the
 * on_page_finish code to report. Each page start launches a background stall check: every 10
 * seconds it re-runs code_on_finish if last_pos_1, set from outside, has not moved. The volatile
 * flags is_start_ref and is_finish_changed are shared between the UI thread and that checker, and
 * stop_refresh ends it.
 */
package com.belrevio.android.frag_story;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.belrevio.android.R;
import com.belrevio.android.download_f.start_rec;
import com.belrevio.android.java_sc;
import com.belrevio.android.javascript_codes;
import com.belrevio.android.main.DetectConnection;
import com.belrevio.android.main.VideoEnabledWebChromeClient;
import com.belrevio.android.main.web_listener;

public class scrape_from_webview {
    /**
     * is_login picks between the login flow and scraping. is_desktop records whether wv_web or
     * wv_mobile was built, and it picks the code passed to on_conection_stop.
     */
    private boolean is_login, is_desktop = false;
    private pass_story pass_story;
    private WebView wv_web, wv_mobile;
    private Context context;
    /**
     * is_start_ref keeps the stall-check loop alive and is cleared once code_on_finish has run or
     * the connection is lost. is_finish_changed stops onPageFinished from injecting a second time
     * for a page that was already handled. onPageStarted resets both.
     */
    private volatile boolean is_start_ref = true, is_finish_changed = false;
    /**
     * last_pos_1 is moved from outside through setLast_pos_1, and last_pos_2 is the checker's copy
     * from its previous tick, so equal values mean no progress. from_where picks the script: 2
     * builds the desktop view, 0 runs the mobile check, and any other value runs the mobile story
     * script.
     */
    private volatile int last_pos_1 = 0, last_pos_2 = 0, from_where;
    private Thread refresh_thread;

    /**
     * Request code handed to VideoEnabledWebChromeClient for every view this class builds.
     */
    final private int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 101;

    public boolean isIs_desktop() {
        return is_desktop;
    }

    public void setIs_desktop(boolean is_desktop) {
        this.is_desktop = is_desktop;
    }

    public int getFrom_where() {
        return from_where;
    }

    public void setFrom_where(int from_where) {
        this.from_where = from_where;
    }

    /**
     * Each branch empties R.id.main and adds one fresh WebView, so only one view is ever shown.
     * Not logged in loads the mobile home page and shows cr_login. Logged in with from_where 2
     * loads the desktop stories page. Any other logged-in case loads the mobile home page. Only
     * one of wv_web and wv_mobile is created, and the other stays null. Example: is_login true and
     * from_where 1 gives wv_mobile, is_desktop false, and card_progress visible.
     */
    public scrape_from_webview(Context context, pass_story pass_story, boolean is_login, View rootview, web_listener web_listener, int from_where) {
        this.is_login = is_login;
        this.pass_story = pass_story;
        this.from_where = from_where;
        this.context = context;

        Log.e("check_login", "start_fi  = " + is_login);
        // not logged in: open the mobile site so the user can log in
        if (!is_login) {
            wv_mobile = new WebView(context);

            FrameLayout main = rootview.findViewById(R.id.main);
            main.removeAllViews();
            main.addView(wv_mobile);

            FrameLayout frameLayout = rootview.findViewById(R.id.full);

            VideoEnabledWebChromeClient videoEnabledWebChromeClient = web_vedios(frameLayout, web_listener, wv_mobile);

            is_desktop = false;

            rootview.findViewById(R.id.cr_login).setVisibility(View.VISIBLE);
            prepare_web_view(wv_mobile, "https://m.facebook.com/", videoEnabledWebChromeClient, false, from_where);
        } else {
            // ------------ stories use the desktop site --------
            if(from_where ==2) {
                wv_web = new WebView(context);

                FrameLayout main = rootview.findViewById(R.id.main);
                main.removeAllViews();
                main.addView(wv_web);

                FrameLayout frameLayout = rootview.findViewById(R.id.full);

                VideoEnabledWebChromeClient videoEnabledWebChromeClient = web_vedios(frameLayout, web_listener, wv_web);

                is_desktop = true;
                prepare_web_view(wv_web, "https://www.facebook.com/stories", videoEnabledWebChromeClient, true, from_where);
            } else {
                wv_mobile = new WebView(context);

                FrameLayout main = rootview.findViewById(R.id.main);
                main.removeAllViews();
                main.addView(wv_mobile);

                FrameLayout frameLayout = rootview.findViewById(R.id.full);

                VideoEnabledWebChromeClient videoEnabledWebChromeClient = web_vedios(frameLayout, web_listener, wv_mobile);

                is_desktop = false;

                prepare_web_view(wv_mobile, "https://m.facebook.com/", videoEnabledWebChromeClient, false, from_where);
            }
            // Both logged-in branches show the progress card; the login branch shows cr_login
            // instead.
            rootview.findViewById(R.id.card_progress).setVisibility(View.VISIBLE);
        }
        // -------------------------------------------------------
    }

    public void setIs_login(boolean is_login) {
        this.is_login = is_login;
    }

    // ------------------------------------------------
    public WebView getWv_mobile() {
        return wv_mobile;
    }
    // ------------------------------------------------
    public WebView getWv_web() {
        return wv_web;
    }
    // ------------------------------------------------

    private VideoEnabledWebChromeClient web_vedios(FrameLayout frameLayout, web_listener web_listener, WebView wv) {
        return new VideoEnabledWebChromeClient(context, frameLayout, wv, MY_PERMISSIONS_REQUEST_RECORD_AUDIO, web_listener);
    }


    /**
     * The WebViewClient built here captures the webView, is_desktop and from_where parameters, not
     * the fields. A later setIs_desktop or setFrom_where therefore does not change what this
     * view's callbacks pass to code_on_finish.
     */
    public void prepare_web_view(WebView webView, String url, VideoEnabledWebChromeClient videoEnabledWebChromeClient, boolean is_desktop, int from_where) {

        WebSettings webSettings = webView.getSettings();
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
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(context.getFilesDir().getPath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        // Prefers cached copies, but clearCache below empties the cache first, so the first load
        // still comes from the network.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);


        // ----------------------- add plugin
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webView.clearCache(true);


        // Exposes java_sc to page scripts under that name; the scripts injected in code_on_finish
        // call it to hand data to pass_story.
        webView.addJavascriptInterface(new java_sc(pass_story), "java_sc");

        // ---- allow Cookie
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies are a per-view setting that exists only from API 21.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        // -----------------------------------------------------


        if (!is_desktop) {
            // The mobile user agent depends on the API level: one string below KitKat, and a
            // KitKat string with a different browser version when the URL contains instagram.com.
            // From Lollipop on, one string is used for an empty URL and another for all other
            // URLs. The desktop path rewrites the default agent instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webSettings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.1.1; en-gb; Build/KLP) " +
                        "AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30");
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {


                if (url.contains("instagram.com"))
                    webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) " + "AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36");
                else
                    webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) " +
                            "AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/80.0.3987.162 Mobile Safari/537.36");


            } else if (url.isEmpty()) {
                webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/80.0.3987.162 Mobile Safari/537.36");

            } else {
                webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B) " +
                        "AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Mobile Safari/537.36");
            }
        } else {

            // setDesktopMode also reloads the view, before loadUrl at the end of this method
            // starts the real page.
            setDesktopMode(webView, true);

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webView.setLongClickable(true);

        webView.setWebViewClient(new WebViewClient() {

            // Fires for any failed resource but acts only when the device has no connection. It
            // then destroys the view and clears is_start_ref, so the checker exits after its
            // current sleep. It reports code 3 when not logged in, 0 for the mobile view and 2 for
            // the desktop view.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Stop the WebView and report when the connection is lost
                if (context != null) {
                    if (!DetectConnection.checkInternetConnection(context)) {
                        if (webView != null) {
                            webView.destroy();
                        }
                        is_start_ref = false;
                        if (!is_login) {
                            pass_story.on_conection_stop(3);

                        } else if (!is_desktop) {
                            pass_story.on_conection_stop(0);

                        } else {
                            pass_story.on_conection_stop(2);
                        }
                    }
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }


            // A market link goes to an outside app. An http or https link stays in the view only
            // when start_rec.isFacebookUrl accepts it; any other is sent to an outside app. Any
            // other scheme is read as an intent URI, and its browser_fallback_url is opened
            // outside unless it points at the messages pages. All non-http links are consumed. A
            // URL with no scheme makes getScheme return null, the call then throws, and the catch
            // lets the view load it.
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
                        // only the site's own pages stay where java_sc is reachable
                        if (start_rec.isFacebookUrl(url)) {
                            return false;
                        }
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException anfe) {
                        }
                        return true;
                    } else {
                        // Intent.parseUri throws on a malformed intent URI, which lands in the
                        // outer catch and returns false.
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
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                // Skips injection if code_on_finish already ran for this page, either from here or
                // from the stall checker.
                if (!is_finish_changed)
                    code_on_finish(url, is_desktop, view, from_where);
                super.onPageFinished(view, url);


            }

            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                Log.e("onPageStarted", "" + url);
                // Re-arms both flags for the new page before get_refresh replaces the previous
                // checker.
                is_finish_changed = false;
                is_start_ref = true;
                get_refresh(url, view);
                super.onPageStarted(view, url, favicon);
            }

            // Every 10 seconds, re-run the finish handler while the page has made no progress.
            // A new page start ends the thread of the page before.
            private void get_refresh(final String url, final WebView view) {
                if (refresh_thread != null) {
                    // Interrupting wakes the old thread's sleep, which throws InterruptedException
                    // and makes it return, so only the newest page's checker keeps running.
                    refresh_thread.interrupt();
                }
                refresh_thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Because code_on_finish clears is_start_ref when it succeeds, the loop
                        // ends after one re-run unless a new page start sets the flag again.
                        while (is_start_ref) {
                            try {
                                sleep(10000);
                            } catch (InterruptedException e) {
                                return;
                            }
                            // Example: at a tick, last_pos_1 5 and last_pos_2 5 re-run
                            // code_on_finish on the UI thread. last_pos_1 7 and last_pos_2 5
                            // instead copy 7 and wait another 10 seconds. The cast needs context
                            // to be an Activity.
                            if (is_start_ref && last_pos_1 == last_pos_2) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        code_on_finish(url, is_desktop, view, from_where);
                                    }
                                });
                            } else {
                                last_pos_2 = last_pos_1;
                            }

                        }
                    }
                };
                refresh_thread.start();
            }

            @Override
            public void onLoadResource(WebView view, final String url) {


            }
        });


        webView.setWebChromeClient(videoEnabledWebChromeClient);
        webView.loadUrl(url);

    }

    /**
     * Acts only with a non-null view and a live connection. Logged in, pages whose URL contains
     * youtube.com are skipped. The mobile view injects mobile_for_check with report 0 when
     * from_where is 0, and get_mobile_story with report 1 otherwise. The desktop view injects
     * get_story2 with report 2. Not logged in, check_login is injected and nothing is reported.
     * url must be non-null when is_login is set.
     */
    public void code_on_finish(String url, boolean is_desktop, WebView view, int from_where) {

        if (view != null) {
            if (DetectConnection.checkInternetConnection(context)) {
                // Setting both flags before injecting stops both a later onPageFinished and the
                // checker from injecting again for this page.
                is_finish_changed = true;
                is_start_ref = false;

                if (is_login) {
                    if (!url.contains("youtube.com")) {
                        if (!is_desktop) {
                            if (from_where == 0) {
                                view.loadUrl(new javascript_codes().mobile_for_check);
                                Log.e("onPageFinished", "sc0");
                                pass_story.on_page_finish(0);
                            } else {
                                view.loadUrl(new javascript_codes().get_mobile_story);
                                Log.e("onPageFinished", "sc2");
                                pass_story.on_page_finish(1);
                            }
                        } else {
                            view.loadUrl(new javascript_codes().get_story2);
                            pass_story.on_page_finish(2);
                            Log.e("onPageFinished", "sc1");
                        }
                    }

                } else {
                    view.loadUrl(new javascript_codes().check_login);
                }
            } else {
                // the stop destroys the web views, so the stall check ends with them
                is_start_ref = false;
                if (!is_login) {
                    pass_story.on_conection_stop(3);
                } else if (!is_desktop) {
                    pass_story.on_conection_stop(0);
                } else {
                    pass_story.on_conection_stop(2);
                }
            }
        }
    }

    // ends the stall check, when frag_story is destroyed
    public void stop_refresh() {
        is_start_ref = false;
        if (refresh_thread != null) {
            refresh_thread.interrupt();
        }
    }

    public boolean isIs_finish_changed() {
        return is_finish_changed;
    }

    public void setIs_finish_changed(boolean is_finish_changed) {
        this.is_finish_changed = is_finish_changed;
    }

    public int getLast_pos_1() {
        return last_pos_1;
    }

    public void setLast_pos_1(int last_pos_1) {
        this.last_pos_1 = last_pos_1;
    }

    /**
     * Replaces the first parenthesised platform part of the current user agent with the X11 Linux
     * token. Example: "Mozilla/5.0 (Linux; Android 10; X) AppleWebKit" becomes "Mozilla/5.0 (X11;
     * Linux x86_64) AppleWebKit". With no "(" in the agent, substring gets -1 and throws, and the
     * catch keeps the agent unchanged. Passing false sets null, which restores the default agent.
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
        // Reloads so the new agent and viewport take effect on any page already loaded.
        webView.reload();
    }

}
