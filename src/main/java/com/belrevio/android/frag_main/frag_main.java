/*
 * Activity that shows the mobile Facebook site in a WebView it builds in code, and once login is
 * recorded injects scripts that add download buttons to pages. Page requests come back through the
 * java_sc bridge and the listener interfaces this activity implements itself, reaching download_vi
 * and then DownloadManager. Login state lives in the "get_data" preferences as is_login:
 * onPageFinished injects a login check while it is false, and check_login sets it and swaps the
 * login panel for the main view. After each accepted download, unless remove_ads is set, shoW_ads
 * tries an in-app review until is_review is stored, then shows interstitial ads. A floating help
 * button bounces in on launch and slides away after 30 s until it is first tapped.
 */
package com.belrevio.android.frag_main;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.belrevio.android.R;
import com.belrevio.android.java_sc;
import com.belrevio.android.javascript_codes;
import com.belrevio.android.main.MainActivity;
import com.belrevio.android.main.VideoEnabledWebChromeClient;
import com.belrevio.android.main.dow;
import com.belrevio.android.main.help_p.help;
import com.belrevio.android.main.reload_webviews;
import com.belrevio.android.main.web_listener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class frag_main extends AppCompatActivity  implements web_listener,dow, back_press_and_refresh,reload_webviews {
    /**
     * The single WebView, created in onCreate and placed in the main frame; back, refresh, reload
     * and the download page check all act on it.
     */
    private WebView wv;
    /**
     * Holds the is_login, show_btn, is_review and remove_ads flags read in this class; editor is
     * shared by onCreate and check_login, while shoW_ads opens its own.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Both point at this activity and are set in onCreate before prepare_web_view, which hands
     * downloadListener to the java_sc bridge.
     */
    private web_listener web_listener;
    private ProgressBar progressBar;
    private dow downloadListener;
    /**
     * Request code handed to the chrome client for its audio permission request.
     */
    private final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO =101;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_main);
        // The completion callback is empty; nothing here waits for the SDK before loading ads
        // later.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // Must run before prepare_web_view below; if assigned later, java_sc would be built with a
        // null listener.
        web_listener= frag_main.this;
        downloadListener = frag_main.this;
        sharedPreferences = this.getSharedPreferences("get_data", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        progressBar = findViewById(R.id.progressBar);
        // The WebView is built in code and added to the R.id.main frame rather than inflated from
        // the layout.
        wv = new WebView(this);
        FrameLayout main = findViewById(R.id.main);
        main.addView(wv);
        // The chrome client gets R.id.full as its full-screen container and must be built after wv
        // exists, since web_vedios passes the field.
        VideoEnabledWebChromeClient webChromeClient = web_vedios(
                findViewById(R.id.full),
                web_listener
        );
        // Applies settings, clients and a user agent chosen from this URL, then loads it.
        prepare_web_view(wv, "https://m.facebook.com", webChromeClient);
        FloatingActionButton floatingActionButton = findViewById(R.id.floatingActionButton);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Once cleared, later launches take the else branch below and hide the button at
                // once.
                editor.putBoolean("show_btn", false);
                editor.apply();
                startActivity(new Intent(frag_main.this, help.class));
            }
        });
        // Shows the main view and hides the login panel by hand, the same swap check_login makes,
        // but without storing is_login.
        findViewById(R.id.btn_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.lin_v).setVisibility(View.VISIBLE);
                findViewById(R.id.cr_login).setVisibility(View.GONE);
            }
        });
        // Defaults to true, so the button animates in on every launch until it has been tapped
        // once.
        if (sharedPreferences.getBoolean("show_btn", true)) {
            // Rises 0 to -200 px over 500 ms after a 2000 ms start offset, then bounces;
            // anim_invas_later slides it away after 30 s.
            anim_float(floatingActionButton, 500, 0, -200, 0);
            anim_invas_later(floatingActionButton);
        }else {
            floatingActionButton.hide();
        }
    }
    /**
     * Does nothing while the activity is finishing; otherwise works on the UI thread and picks
     * review or ad by the is_review flag.
     */
    private void shoW_ads(){
        if (!isFinishing()){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences prefs = frag_main.this.getSharedPreferences("get_data", Context.MODE_PRIVATE);
                    final SharedPreferences.Editor editor = prefs.edit();
                    // Until is_review is stored, each call tries the review flow instead of an ad;
                    // after that, each call loads and shows an interstitial.
                    if (!prefs.getBoolean("is_review", false)) {
                        Log.e("shoW_ads", "is_review");
                        final ReviewManager manager = ReviewManagerFactory.create(frag_main.this);
                        Task<ReviewInfo> request = manager.requestReviewFlow();
                        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                            @Override
                            public void onComplete(@NonNull Task<ReviewInfo> task) {
                                // A failed review request also stores is_review, so the next
                                // download goes to the ad path even where review is unavailable.
                                if (task.isSuccessful()) {
                                    // We can get the ReviewInfo object
                                    ReviewInfo reviewInfo = task.getResult();
                                    Task<Void> flow = manager.launchReviewFlow(frag_main.this, reviewInfo);
                                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task1) {
                                            if (task1.isSuccessful()) {
                                                // Only a successful launch is stored, so an
                                                // unsuccessful launch leaves the flag false and the
                                                // review is tried again on the next download.
                                                editor.putBoolean("is_review", true);
                                                editor.commit();
                                            }
                                        }
                                    });
                                } else {
                                    // There was some problem, continue regardless of the result.
                                    editor.putBoolean("is_review", true);
                                    editor.commit();
                                }
                            }
                        });
                    } else {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        InterstitialAd.load(frag_main.this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(@NonNull final InterstitialAd interstitialAd) {
                                        Log.e("onAdFailedToLoad", "loaded");
                                        // The load callback can arrive after the user has left;
                                        // the ad is shown only while the activity is not
                                        // finishing.
                                        if (!frag_main.this.isFinishing()) {
                                            frag_main.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Log.e("onAdFailedToLoad", "show");
                                                    interstitialAd.show(frag_main.this);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        Log.e("onAdFailedToLoad", loadAdError + "");
                                    }
                                });
                    }
                }

            });
        }
        Log.e("onAdFailedToLoad", "void");
    }

    /**
     * Waits 30000 ms on a background thread, then runs anim_invas on the UI thread unless the
     * activity is finishing.
     */
    public void anim_invas_later(final FloatingActionButton floatingActionButton) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // If interrupted, the stack trace is printed and the slide-out runs early
                    // rather than being dropped.
                    sleep(30000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!isFinishing()) {
                    frag_main.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            anim_invas(floatingActionButton);
                        }
                    });
                }
            }
        }.start();
    }

    public void anim_invas(final FloatingActionButton floatingActionButton) {
        // Slides 500 px right over 1000 ms while fading over 2000 ms; AnimationSet(false) lets
        // each child keep its own timing.
        TranslateAnimation btnMove = new TranslateAnimation(0, 500, 0, 0);
        btnMove.setDuration(1000);
        AnimationSet set = new AnimationSet(false);
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(2000);
        set.addAnimation(btnMove);
        set.addAnimation(fadeOut);
        floatingActionButton.startAnimation(set);
        // The listener sits on the translate, not the set, so hide() runs at 1000 ms, halfway
        // through the fade.
        btnMove.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                floatingActionButton.hide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Plays one vertical leg from int_top to int_buttom, and when it ends, step picks the next
     * leg: steps 1 to 4 bounce between -200 and -150 px at 200 ms each, step 4 then returns to 0
     * over 500 ms, and at step 5 the chain stops.
     */
    public void anim_float(final FloatingActionButton floatingActionButton, final int int_duration, final int int_top, final int int_buttom, final int step) {
        try {
            floatingActionButton.show();
            TranslateAnimation btnMove = new TranslateAnimation(0, 0, int_top, int_buttom);
            btnMove.setDuration(int_duration);
            // Only the first rise starts at 0, because every later leg starts at -200 or -150, so
            // only that first rise waits 2000 ms.
            if (int_top == 0) {
                btnMove.setStartOffset(2000);
            }
            floatingActionButton.startAnimation(btnMove);
            btnMove.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    // The chain stops as soon as the button is no longer shown, for example after
                    // anim_invas hides it.
                    if (floatingActionButton.isShown()) {

                        if (step == 0) {
                            anim_float(floatingActionButton, 200, -200, -150, 1);
                        } else if (step == 1) {
                            anim_float(floatingActionButton, 200, -150, -200, 2);

                        } else if (step == 2) {
                            anim_float(floatingActionButton, 200, -200, -150, 3);

                        } else if (step == 3) {
                            anim_float(floatingActionButton, 200, -150, -200, 4);

                        } else if (step == 4) {
                            anim_float(floatingActionButton, 500, -200, 0, 5);

                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } catch (Exception r) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Gives the chrome client the full-screen frame, the wv field, the audio request code and this
     * activity as its callback target.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private VideoEnabledWebChromeClient web_vedios(FrameLayout frameLayout, web_listener listener) {
        return new VideoEnabledWebChromeClient(this, frameLayout, wv, MY_PERMISSIONS_REQUEST_RECORD_AUDIO, this);

    }

    /**
     * Every setting and client is applied before the final loadUrl, so the first page already uses
     * them.
     */
    @SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt"})
    private void prepare_web_view(WebView wv, String url, VideoEnabledWebChromeClient webChromeClient) {
        WebSettings webSettings = wv.getSettings();
        // JavaScript is needed for the site and for the scripts injected by loadUrl further down;
        // window opening and multiple windows go to the chrome client.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);

        // Page scripts reach the bridge under the name java_sc; it is built with downloadListener,
        // which is this activity.
        wv.addJavascriptInterface(new java_sc(downloadListener), "java_sc");

        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies, including third-party ones on API 21 and up, keep the site's login across page
        // loads.
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(wv, true);
        }

        String newUA = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ?
                "Mozilla/5.0 (Linux; U; Android 4.1.1; en-gb; Build/KLP) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30" :
                Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ?
                        url.contains("instagram.com") ? "Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36"
                                : "Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/80.0.3987.162 Mobile Safari/537.36" :
                        url.isEmpty() ? "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/80.0.3987.162 Mobile Safari/537.36"
                                : "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Mobile Safari/537.36";
        webSettings.setUserAgentString(newUA);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets https pages load some http content instead of blocking all
            // of it.
            wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        }

        wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        wv.setLongClickable(true);
        wv.setWebChromeClient(webChromeClient);
        wv.setWebViewClient(new WebViewClient() {

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Runs on every history update, so each in-page navigation re-injects the scripts,
                // but only after is_login is stored and never on youtube.com URLs.
                if (sharedPreferences.getBoolean("is_login", false)) {
                    if (!url.contains("youtube.com")) {
                        // Injects "Download" buttons next to story media or feed videos
                        if (url.startsWith("https://m.facebook.com/stories")) {
                            view.loadUrl(new javascript_codes().for_facebook_store);
                        } else {
                            // Feed pages rescan every 5000 ms on one timer per page. indexs carries
                            // over, so each scan only handles nodes past those already seen; a
                            // history update sets it back to 0. A click sends the parent's
                            // data-store src as ".mp4".
                            view.loadUrl(new javascript_codes().for_facebook);
                        }
                    }
                }
            }

            // market: links open in another app and are blocked here; http and https stay in the
            // WebView; other schemes are parsed as intent URIs, and only their
            // browser_fallback_url is used.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String fallbackUrl;
                try {
                    // A URL without a scheme makes getScheme return null, and the exception is
                    // caught below, returning false so the WebView loads it itself.
                    if (Uri.parse(url).getScheme().equals("market")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                        }
                        return true;
                    } else if (Uri.parse(url).getScheme().equals("http") || Uri.parse(url).getScheme().equals("https")) {
                        return false;
                    } else {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        if (fallbackUrl != null) {
                            // Fallbacks to the messages pages, on http or https, are dropped; any
                            // other fallback is opened outside, and with no fallback the load is
                            // simply blocked.
                            if (fallbackUrl.startsWith("https://m.facebook.com/messages") || fallbackUrl.startsWith("http://m.facebook.com/messages")) {
                                return true;
                            } else {
                                try {
                                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                                    startActivity(intent2);
                                } catch (Exception r) {
                                }
                                return true;
                            }
                        } else {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!isFinishing()) {
                    findViewById(R.id.progressBar).setVisibility(View.GONE);
                    // While is_login is false, every finished page runs the login check script
                    // again and keeps the login panel up; once check_login stores the flag, only
                    // the main view is shown.
                    if (!sharedPreferences.getBoolean("is_login", false)) {
                        view.loadUrl(new javascript_codes().check_login);
                        findViewById(R.id.cr_login).setVisibility(View.VISIBLE);
                        findViewById(R.id.lin_v).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.lin_v).setVisibility(View.VISIBLE);
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shows the bar at each page start; onProgressChanged hides it again at 100.
                if (!isFinishing()) {
                    findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

        });
        // Starts the first load only after every setting, the bridge and both clients are in
        // place.
        wv.loadUrl(url);
    }

    /**
     * This callback and the following empty overrides, up to onPermissionRequest, ignore their
     * events in this activity.
     */
    @Override
    public void onReceivedTitle(String title, int what) {

    }

    @Override
    public void onReceivedIcon(Bitmap view, int icon) {
    }

    @Override
    public void praper(String s) {

    }

    @Override
    public void asyn_start_story() {

    }

    @Override
    public void html_content(String html_content) {

    }

    @Override
    public void erorr() {

    }

    @Override
    public void onshow() {

    }

    @Override
    public void onHideCustomView() {

    }

    @Override
    public void onCreateWindow(WebView view) {

    }

    @Override
    public void onCloseWindow(int close) {

    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {

    }

    /**
     * At 100 the bar is hidden but its progress is still set; onPageStarted shows it again for the
     * next page.
     */
    @Override
    public void onProgressChanged(int p, String url) {
        if (progressBar != null) {
            if (p == 100) {
                progressBar.setVisibility(View.GONE);
            }
            progressBar.setProgress(p);
        }

    }

    /**
     * Saves to public Downloads as "Vidownloader-" + millis + extension. For example, time 1234
     * and extension ".mp4" gives Vidownloader-1234.mp4. Errors such as a non-http URL rejected by
     * DownloadManager.Request are only logged.
     */
    public void downloadvideo(String lastvideo, String extension) {
        Log.e("pathvideo", "" + lastvideo);
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(lastvideo));
            // The same millis value names both the saved file and the toast, so both show one
            // name.
            final long time = System.currentTimeMillis();

            request.allowScanningByMediaScanner();
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Vidownloader-" + time + extension);

            DownloadManager downloadManager = (DownloadManager) this.getSystemService(DOWNLOAD_SERVICE);
            // Duplicates are found by exact URL in the list shared through MainActivity; a repeat
            // request only shows a toast and enqueues nothing.
            if (MainActivity.downloadlist.contains(lastvideo)) {
                Toast.makeText(this, "The Video is Already Downloading", Toast.LENGTH_LONG).show();
            } else {

                // The URL is recorded before enqueueing, so a second tap that arrives while this
                // one is queued is refused.
                MainActivity.downloadlist.add(lastvideo);
                downloadManager.enqueue(request);
                Toast.makeText(this, getResources().getString(R.string.downloading_video) + "-> Vidownloader-" + time + extension, Toast.LENGTH_LONG).show();

            }

        } catch (Exception e) {
            Log.e("ads",""+e);
        }
    }

    /**
     * Rejects an extension with a path separator before anything is scheduled on the UI thread.
     */
    @Override
    public void download_vi(final String lastvideo, final String extension) {
        // extension is appended to the file name, so a slash or backslash could leave Downloads.
        // A null extension passes and appends "null".
        if (extension != null && (extension.contains("/") || extension.contains("\\"))) {
            return;
        }
        // The page check and the download run on the UI thread, because WebView methods such as
        // getUrl must be called there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The request goes ahead only while the WebView is showing an https Facebook page;
                // otherwise nothing is downloaded and no ad is shown.
                if (wv == null || !isFacebookPage(wv.getUrl())) {
                    return;
                }
                downloadvideo(lastvideo, extension);
                // Each accepted download leads to a review prompt or an ad unless remove_ads is
                // stored as true.
                if (!sharedPreferences.getBoolean("remove_ads", false)) {
                    shoW_ads();
                }
            }
        });
    }

    public static boolean isFacebookPage(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        Uri uri = Uri.parse(pageUrl);
        String host = uri.getHost();
        return "https".equals(uri.getScheme()) && host != null
                && (host.equals("facebook.com") || host.endsWith(".facebook.com"));
    }

    /**
     * Storing is_login switches doUpdateVisitedHistory to injecting download scripts and stops
     * onPageFinished from running the login check.
     */
    @Override
    public void check_login() {
        Log.e("check_login", "main");
        if (!isFinishing()) {
            editor.putBoolean("is_login", true);
            editor.apply();
            findViewById(R.id.lin_v).setVisibility(View.VISIBLE);
            findViewById(R.id.cr_login).setVisibility(View.GONE);
        }
    }

    /**
     * The default back action, which closes the activity, runs only when back_press finds no
     * WebView history to go back to.
     */
    @Override
    public void onBackPressed() {
        if (back_press()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns false after stepping back in the page history, so the caller skips the default back
     * action; returns true when there is no WebView, the activity is finishing or there is no
     * history.
     */
    @Override
    public boolean back_press() {
        if (wv != null && !isFinishing() && wv.canGoBack()) {

            wv.goBack();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reloads only while the activity is not finishing and the WebView exists.
     */
    @Override
    public void refresh() {
        if (!isFinishing() && wv != null) {
            wv.reload(); // refreshes the WebView
        }
    }

    /**
     * Unlike refresh, this does not check isFinishing; it only needs the WebView to exist.
     */
    @Override
    public void reload() {
        if (wv != null) {
            wv.reload();
        }
    }

    @Override
    public void askForPermission() {

    }

}
