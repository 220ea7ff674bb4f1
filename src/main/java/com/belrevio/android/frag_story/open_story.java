/*
 * Shows a single story page in a WebView with a desktop user agent and lets that page ask for its
 * media to be downloaded. onCreate starts ads, builds the WebView and its chrome client, and takes
 * the story domain from the story URL. prepare_web_view then sets up the settings, the java_sc
 * script bridge and a WebViewClient. Page scripts call back through the dow interface into
 * download_vi. download_vi checks page_url against story_domain, queues the file with
 * DownloadManager, and then either asks for a review or shows an interstitial ad. page_url is
 * written by the WebViewClient callbacks and read by is_story_page.
 */
package com.belrevio.android.frag_story;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.belrevio.android.R;
import com.belrevio.android.java_sc;
import com.belrevio.android.javascript_codes;
import com.belrevio.android.main.MainActivity;
import com.belrevio.android.main.VideoEnabledWebChromeClient;
import com.belrevio.android.main.dow;
import com.belrevio.android.main.web_listener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

/**
 * The activity passes itself both as the web_listener of the chrome client and as the dow callback
 * of the script bridge.
 */
public class open_story extends AppCompatActivity  implements web_listener, dow {

    private WebView wv;
    private String story_id = "";
    /**
     * This must be set before prepare_web_view runs, because that method hands it to the java_sc
     * bridge.
     */
    private dow downloadCallback;
    private TextView txt_progress;
    private ColorfulRingProgressView progress;
    private InterstitialAd mInterstitialAd;
    private InterstitialAd interstitialAd;
    /**
     * Request code handed to VideoEnabledWebChromeClient.
     */
    private final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 101;
    /**
     * It is volatile so that a write from the WebViewClient callbacks is seen by whichever thread
     * later calls is_story_page.
     */
    private volatile String page_url = "";
    /**
     * Host of the story URL with a leading "m." removed, so "m.facebook.com" becomes
     * "facebook.com".
     */
    private String story_domain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_story);
        // Any failure while starting ads is swallowed, so the story still loads without ads.
        try {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                    // The first loaded ad is kept here, and the field is reset to null when
                    // loading fails.
                    mInterstitialAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    mInterstitialAd = null;
                }
            });
        }catch (Exception e){

        }
        downloadCallback = this;
        txt_progress = findViewById(R.id.txt_progress);
        progress = findViewById(R.id.progress);

        story_id = getIntent().getStringExtra("story_id");
        // The WebView is built in code and added to the main frame, so onDestroy has to destroy it
        // explicitly.
        wv = new WebView(this);
        FrameLayout main = findViewById(R.id.main);
        main.addView(wv);
        FrameLayout full = findViewById(R.id.full);
        // The chrome client receives the full container, the WebView and this activity as its
        // listener.
        VideoEnabledWebChromeClient webchrome = web_vedios(full);

        String story_url = "https://m.facebook.com/stories/view_tray_pagination/"+story_id;
        story_domain = Uri.parse(story_url).getHost();
        // For example, "m.facebook.com" is cut to "facebook.com", so is_story_page then accepts
        // facebook.com and any of its subdomains.
        if (story_domain != null && story_domain.startsWith("m.")) {
            story_domain = story_domain.substring(2);
        }
        prepare_web_view(wv,story_url,webchrome);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        wv.destroy();
    }
    // downloads are only taken from pages of the story's own site over https
    private boolean is_story_page() {
        // The volatile field is copied once, so the null check and the parse both see the same
        // URL.
        String current = page_url;
        if (current == null || story_domain == null) {
            return false;
        }
        Uri uri = Uri.parse(current);
        String host = uri.getHost();
        // URLs that are not https, or that have no host, are rejected. The scheme comparison
        // ignores case.
        if (!"https".equalsIgnoreCase(uri.getScheme()) || host == null) {
            return false;
        }
        host = host.toLowerCase();
        String domain = story_domain.toLowerCase();
        return host.equals(domain) || host.endsWith("." + domain);
    }
    //to set the desktop mode
    private void setDesktopMode(WebView webView, boolean enabled) {
        // If the rewrite below throws, the current user agent is kept unchanged.
        String newUserAgent = webView.getSettings().getUserAgentString();
        if (enabled) {
            try {
                String ua = webView.getSettings().getUserAgentString();
                // Takes the text from the first "(" through the first ")", for example "(Linux;
                // Android 10; K)", and replaces it with "(X11; Linux x86_64)". If either
                // parenthesis is missing, substring gets a bad index and throws, and the exception
                // is caught below.
                String androidOSString = webView.getSettings().getUserAgentString().substring(ua.indexOf("("), ua.indexOf(")") + 1);
                newUserAgent = webView.getSettings().getUserAgentString().replace(androidOSString, "(X11; Linux x86_64)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Passing null to setUserAgentString restores the default user agent.
            newUserAgent = null;
        }
        webView.getSettings().setUserAgentString(newUserAgent);
        webView.getSettings().setUseWideViewPort(enabled);
        webView.getSettings().setLoadWithOverviewMode(enabled);
        // The reload lets the new user agent and viewport settings take effect on the page already
        // loaded.
        webView.reload();
    }
    /**
     * Configures the WebView, attaches the bridge and both clients, and only then loads the URL.
     * The order matters so that the first page already has the bridge and the desktop user agent.
     */
    private void prepare_web_view(final WebView w, String url,final VideoEnabledWebChromeClient webChromeClient){
        WebSettings webSettings = w.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(getFilesDir().getPath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // The cache is cleared together with LOAD_NO_CACHE, so every story load comes from the
        // network.
        w.clearCache(true);
        // Page scripts reach java_sc under the name "java_sc", and it reports downloads to
        // downloadCallback, which is this activity.
        w.addJavascriptInterface(new java_sc(downloadCallback), "java_sc");
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are set per WebView, and the call exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            cookieManager.setAcceptThirdPartyCookies(w, true);
        // Desktop mode is applied before loadUrl, so the first request already carries the
        // rewritten user agent.
        setDesktopMode(w,true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        w.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        w.setLongClickable(true);
        w.setWebChromeClient(webChromeClient);
        w.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                page_url = url;
                Log.e("open_story","doUpdateVisitedHistory");
                // Any navigation to a URL without story_id closes the activity. Staying on the
                // story re-injects the script on each history update.
                if(!url.contains(story_id)){
                    finish();
                }else{
                    // periodically injects a download button over the story's video or picture
                    view.loadUrl(new javascript_codes().for_facebook_store_with_loop);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // "market" links are opened outside the WebView. A URL with no scheme makes
                    // getScheme return null, which throws, and the catch below then returns false.
                    if (Uri.parse(url).getScheme().equals("market")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                        }
                        return true;
                    }
                    // Returning false for http and https keeps these pages inside the WebView.
                    if (Uri.parse(url).getScheme().equals("http") || Uri.parse(url).getScheme().equals("https")) {
                        return false;
                    } else {
                        // Any other scheme is parsed as an intent URI. Its browser_fallback_url is
                        // opened externally unless it points to the messages pages. In every one
                        // of these cases the URL itself is never loaded in the WebView. A parse
                        // failure falls to the catch, which returns false.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        final String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        if (fallbackUrl != null && !fallbackUrl.startsWith("https://m.facebook.com/messages") && !fallbackUrl.startsWith("http://m.facebook.com/messages")) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
                                return true;
                            } catch (Exception e) {
                                return true;
                            }
                        }
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The loading card is hidden once the first page finishes.
                open_story.this.findViewById(R.id.card_progress).setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("onPageStarted",""+url);
                // page_url also tracks page starts, so is_story_page sees the newest URL before
                // any history update.
                page_url = url;
                super.onPageStarted(view, url, favicon);
            }
        });
        w.loadUrl(url);
    }
    private VideoEnabledWebChromeClient web_vedios(FrameLayout full){
        return new VideoEnabledWebChromeClient(this,full,wv,MY_PERMISSIONS_REQUEST_RECORD_AUDIO,this);
    }
    /**
     * Until "is_review" is stored, each call asks the Play review flow. After that, each call
     * loads and shows a new interstitial ad.
     */
    private void shoW_ads(){
        if(!open_story.this.isFinishing()){
            open_story.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    SharedPreferences pref = open_story.this.getSharedPreferences("get_data", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    if(!pref.getBoolean("is_review",false)){
                        Log.e("shoW_ads","is_review");
                        ReviewManager manager =   ReviewManagerFactory.create(open_story.this);
                        Task<ReviewInfo> request = manager.requestReviewFlow();
                        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                            @Override
                            public void onComplete(@NonNull Task<ReviewInfo> task) {
                                if (task.isSuccessful()) {
                                    // We can get the ReviewInfo object
                                    ReviewInfo reviewInfo = task.getResult();

                                    Task<Void> flow = manager.launchReviewFlow(open_story.this, reviewInfo);
                                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {

                                            if (task.isSuccessful()) {
                                                editor.putBoolean("is_review",true);
                                                editor.commit();
                                            }
                                        }
                                    });
                                } else {
                                    // A failed review request also sets the flag, so the review is
                                    // not requested again.
                                    editor.putBoolean("is_review",true);
                                    editor.commit();
                                }
                            }
                        });
                    }else{
                        AdRequest adRequest = new AdRequest.Builder().build();

                        InterstitialAd.load(open_story.this,"ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY", adRequest, new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd load_interstitialAd) {
                                Log.e("onAdFailedToLoad","loaded");
                                // The ad loads asynchronously, so the activity may be finishing by
                                // the time it arrives.
                                if(!open_story.this.isFinishing()){
                                    open_story.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.e("onAdFailedToLoad","show");
                                            load_interstitialAd.show(open_story.this);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.e("onAdFailedToLoad",""+loadAdError);
                            }
                        });
                    }



                }
            });
        }
        Log.e("onAdFailedToLoad","void");
    }
    /**
     * The listener callbacks from here down to check_login have empty bodies in this activity.
     */
    @Override
    public void askForPermission() {

    }

    @Override
    public void onReceivedIcon(Bitmap bitmap, int swipePosition) {

    }

    @Override
    public void onReceivedTitle(String content, int swipePosition) {

    }

    @Override
    public void onshow() {

    }

    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {

    }

    @Override
    public void onHideCustomView() {

    }

    @Override
    public void praper(String content) {

    }

    @Override
    public void erorr() {

    }

    @Override
    public void html_content(String html) {

    }

    @Override
    public void onCloseWindow(int swipePosition) {

    }

    @Override
    public void onCreateWindow(WebView webView) {

    }

    @Override
    public void check_login() {

    }

    @Override
    public void onProgressChanged(int newProgress, String url) {
        // The chrome client's progress value drives both the ring and the number shown.
        progress.setPercent(newProgress);
        txt_progress.setText(""+newProgress);
    }

    @Override
    public void download_vi(String videoURL,String type) {
        // The type is appended to the file name, so a "/" or "\" in it would change the target
        // path. A null type passes this check and then becomes "null" in the file name.
        if (!is_story_page() || (type != null && (type.contains("/") || type.contains("\\")))) {
            return;
        }
        downloadvideo(videoURL,type);
        open_story.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences pref = open_story.this.getSharedPreferences("get_data", MODE_PRIVATE);
                // Unless "remove_ads" is set, each accepted download goes on to shoW_ads.
                if(!pref.getBoolean("remove_ads",false)){
                    shoW_ads();
                }
            }
        });
    }
    /**
     * Builds a DownloadManager request into the public Downloads folder, named
     * "Vidownloader-<millis><type>", for example "Vidownloader-<millis>.mp4" for a type of ".mp4".
     */
    public void downloadvideo(String videoURLs,String type) {
        Log.e("pathvideo",""+videoURLs);
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoURLs));
            // The current time in milliseconds keeps file names distinct between calls.
            long millis = System.currentTimeMillis();


            // Allow scanning by media scanner
            request.allowScanningByMediaScanner();
            // Set allowed network types on which this download may proceed
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            // Set download notification visibility
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Set download destination directory and file name
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,"Vidownloader-" + millis+type);

            // Get DownloadManager system service
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            // The shared MainActivity.downloadlist skips URLs it already holds. A new URL is added
            // to the list before it is enqueued.
            if(MainActivity.downloadlist.contains(videoURLs)){
                Toast.makeText(this, "The Video is Already Downloading", Toast.LENGTH_LONG).show();
            }else{
                MainActivity.downloadlist.add(videoURLs);
                downloadManager.enqueue(request);
                Toast.makeText(this, getResources().getString(R.string.downloading_video)+"-> Vidownloader-" + millis+type, Toast.LENGTH_LONG).show();
            }

        }catch (Exception e){
            // A bad URL or a failure from DownloadManager ends here, and the message is shown in a
            // toast.
            Log.e("ads",""+e);
            Toast.makeText(this, getResources().getString(R.string.Sorry) + ", " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
