/*
 * Takes text shared from another app, accepts it only if it is an http or https link on a
 * facebook.com host, and loads it into a WebView built in code. After each page finishes loading,
 * a script is injected into it. The java_sc bridge registered on the WebView is handed this
 * activity as its dow handler. Through that interface, download_vi queues the file with the system
 * DownloadManager and closes the task, while erorr shows a toast and finishes. The activity is its
 * own download handler, so downloadHandler must be set in onCreate before any WebView is prepared.
 */
package com.belrevio.android.download_f;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belrevio.android.R;
import com.belrevio.android.java_sc;
import com.belrevio.android.javascript_codes;
import com.belrevio.android.main.MainActivity;
import com.belrevio.android.main.VideoEnabledWebChromeClient;
import com.belrevio.android.main.dow;
import com.belrevio.android.main.web_listener;

import java.util.Locale;

public class start_rec extends Activity implements web_listener, dow {
    /**
     * Created only in download, so it stays null for any share that never reaches that method;
     * onDestroy relies on that.
     */
    private WebView wv;
    private ProgressDialog pd;
    private  AlertDialog alertDialog;
    /**
     * Points at this activity and is passed to the java_sc bridge in prepare_web_view.
     */
    private dow downloadHandler;


    /**
     * Request code handed to VideoEnabledWebChromeClient.
     */
    private final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_progress);
        // Sizes the window to its content instead of filling the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Must come before download runs, since prepare_web_view hands this field to the java_sc
        // bridge; assigned later, the bridge would receive null.
        downloadHandler = this;

        // Dispatches by action and MIME type; a null type or any other action matches no branch,
        // and the activity stays open with only its progress layout.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleSendText(intent); // Handle text being sent
            } else if (type.startsWith("image/")) {
                handleSendImage(intent); // Handle single image being sent
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSendMultipleImages(intent); // Handle multiple images being sent
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // wv is null when download never ran, for example on an image share.
        if (wv != null) {
            wv.destroy();
        }
    }

    void handleSendText(Intent intent) {




        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);

        if (sharedText != null && isFacebookUrl(sharedText.trim())) {
            sharedText = sharedText.trim();
            if (sharedText != null) {
                Log.e("handleSendText", "sharedText=" + sharedText);

                download(sharedText);

            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.this_applaction_download_video_from_facebook_onle), Toast.LENGTH_SHORT).show();
            finish();
        }


    }

    void handleSendImage(Intent intent) {
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    public static boolean isFacebookUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.ROOT);
        host = host.toLowerCase(Locale.ROOT);
        return (scheme.equals("http") || scheme.equals("https"))
                && (host.equals("facebook.com") || host.endsWith(".facebook.com"));
    }

    void handleSendMultipleImages(Intent intent) {
        intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }


    /**
     * Order matters here: wv is assigned first because web_vedios reads the field rather than a
     * parameter, and loadUrl comes last, so the first load already has the settings, the bridge
     * and both clients.
     */
    private void download(String url) {
        wv = new WebView(this);
        LinearLayout linearLayout=new LinearLayout(this);
        FrameLayout rootLayout=new FrameLayout(this);
        rootLayout.addView(linearLayout);
        FrameLayout webViewPlaceholder2 =new FrameLayout(this);

        webViewPlaceholder2.addView(wv);
        linearLayout.addView(webViewPlaceholder2);

        FrameLayout    webViewPlaceholder=new FrameLayout(this);
        rootLayout.addView(webViewPlaceholder);
        VideoEnabledWebChromeClient  webChromeClient =web_vedios(webViewPlaceholder,this);
        prepare_web_view(wv,url,webChromeClient);

        wv.setWebViewClient(new WebViewClient() {


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);


            }


            // Returning false keeps the navigation inside the WebView; returning true means it was
            // handed to another app or dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                try {
                    // A URL with no scheme makes getScheme() return null; the NullPointerException
                    // reaches the outer catch, which returns false and lets the WebView load it.
                    if (Uri.parse(url).getScheme().equals("market")) {
                        //Open links in Google Play in other activity

                        Log.e("shouldOverrideUrl", Uri.parse(url).getScheme());
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException anfe) {

                        }
                        return true;
                    } else {
                        // Web links stay in the WebView only for facebook.com hosts; any other web
                        // link goes to an external viewer and is simply dropped if none exists.
                        if (Uri.parse(url).getScheme().equals("http") || Uri.parse(url).getScheme().equals("https")) {
                            if (isFacebookUrl(url)) {
                                return false;
                            }
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (ActivityNotFoundException anfe) {

                            }
                            return true;
                        } else {
                            // Any other scheme is parsed as an intent: URI. A browser_fallback_url
                            // opens externally unless it starts with m.facebook.com/messages. The
                            // navigation is consumed with or without a fallback, and only a parse
                            // failure returns false.
                            try {
                                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                final String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                                if (fallbackUrl != null) {
                                    if (!fallbackUrl.startsWith("https://m.facebook.com/messages") && !fallbackUrl.startsWith("http://m.facebook.com/messages")) {
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl
                                            )));
                                        } catch (Exception e) {

                                        }
                                    }
                                    return true;
                                } else {
                                    return true;
                                }
                            } catch (Exception e) {
                                return false;

                            }


                        }
                    }
                } catch (Exception e) {
                    return false;
                }


            }


            @Override
            public void onPageFinished(WebView view, String url) {
                // Pages whose URL contains youtube.com get no script.
                if (!url.contains("youtube.com")) {
                    // Reads the video source from the page and hands it to the java_sc bridge
                    view.loadUrl(new javascript_codes().for_facebook_for_intent);
                }


                super.onPageFinished(view, url);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }


            @Override
            public void onLoadResource(WebView view, String url) {


                super.onLoadResource(view, url);

            }
        });

        wv.loadUrl(url);


    }

    /**
     * Builds the chrome client around the current wv field, with this activity as its listener.
     */
    private VideoEnabledWebChromeClient web_vedios(FrameLayout webViewPlaceholder, web_listener web_listener) {
      return new VideoEnabledWebChromeClient( this, webViewPlaceholder, wv, MY_PERMISSIONS_REQUEST_RECORD_AUDIO, this);
    }
    /**
     * JavaScript stays on for the injected script and the bridge, file and content access are off,
     * cookies (third-party ones too on Lollipop and later) are accepted, and clearCache(true)
     * empties the disk cache on every call.
     */
    private void prepare_web_view(WebView webView, String url, VideoEnabledWebChromeClient videoEnabledWebChromeClient) {

        final WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setGeolocationEnabled(true);


        // Append the app database path for geolocation access
        webSettings.setGeolocationDatabasePath(getFilesDir().getPath());
        // Enable DOM storage
        webSettings.setDomStorageEnabled(true);
        // Disable the app cache
        webSettings.setAppCacheEnabled(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webView.clearCache(true);


        // Registered before loadUrl, because an interface added with addJavascriptInterface
        // becomes visible to pages only from the next load on.
        webView.addJavascriptInterface(new java_sc(downloadHandler), "java_sc");


        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        String str;


        // Below KitKat, one fixed agent is used. On KitKat, instagram.com URLs get an agent with
        // an older Chrome version than other URLs. From Lollipop on, an empty URL and a non-empty
        // one get different strings. Since download only receives a trimmed facebook.com link,
        // Lollipop and later always take the last branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            str = "Mozilla/5.0 (Linux; U; Android 4.1.1; en-gb; Build/KLP) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30";
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (url.contains("instagram.com")) {
                str = "Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";
            } else {
                str = "Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/80.0.3987.162 Mobile Safari/537.36";
            }
        } else {
            if (url.isEmpty()) {
                str = "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/80.0.3987.162 Mobile Safari/537.36";
            } else {
                str = "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Mobile Safari/537.36";
            }
        }
        webSettings.setUserAgentString(str);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Hardware rendering for animation view


        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);




        webView.setLongClickable(true);
        webView.setWebChromeClient(videoEnabledWebChromeClient);


    }

    /**
     * The OK button finishes the activity; the dialog is kept in alertDialog.
     */
    @JavascriptInterface
    public void no_video() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.Sorry));
        builder.setMessage(getResources().getString(R.string.this_video_doesnot_contian_video));
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

             finish();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Saves to the public Downloads folder as "Vidownloader-" plus the current millis plus format.
     * With time 12345 and ".mp4", that gives Vidownloader-12345.mp4, the prefix and suffix
     * frag_downloaded scans for. A URL already in MainActivity.downloadlist only shows a toast.
     * Any exception, such as the IllegalArgumentException Request throws for a non-http(s) URI, is
     * logged and shown.
     */
    public void downloadvideo(String url, String format) {


        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            long time = System.currentTimeMillis();

            request.allowScanningByMediaScanner();
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                    | DownloadManager.Request.NETWORK_MOBILE);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Vidownloader-" + time + format);
            final DownloadManager downloadManager = (DownloadManager)
                    getSystemService(DOWNLOAD_SERVICE);

            if (MainActivity.downloadlist.contains(url)) {
                Toast.makeText(this, "The Video is Already Downloading", Toast.LENGTH_LONG).show();

            } else {
                // The URL is recorded before enqueue, so a second call for it is refused even
                // while the first download is still running.
                MainActivity.downloadlist.add(url);
                downloadManager.enqueue(request);
                Toast.makeText(this, this.getResources().getString(R.string.downloading_video) + "-> Vidownloader-" + time +format, Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            Log.e("ads", "" + e);
            Toast.makeText(this, getResources().getString(R.string.Sorry) + ", " + e.getMessage(), Toast.LENGTH_LONG).show();
        }


    }


    @Override
    public void praper(String link_vedio) {

    }

    @Override
    public void onshow() {

    }

    /**
     * Saves with the ".mp4" suffix, then closes this activity, and on Jelly Bean and later also
     * the activities below it in the task that share its affinity.
     */
    @Override
    public void download_vi(String url, String extension) {

       downloadvideo(url,".mp4");
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            this.finishAffinity();
        }else{
            finish();
        }
    }

    @Override
    public void html_content(String content) {

    }


    @Override
    public void erorr() {

        Toast.makeText(this, ""+getResources().getString(R.string.this_video_doesnot_contian_video), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void check_login() {


    }

    @Override
    public void onProgressChanged(int newProgress, String url) {

    }

    @Override
    public void onReceivedTitle(String title, int progressCurrent) {

    }

    @Override
    public void onReceivedIcon(Bitmap icon, int progressCurrent) {

    }

    @Override
    public void onCreateWindow(WebView view) {

    }

    @Override
    public void onCloseWindow(int progressCurrent) {

    }

    @Override
    public void askForPermission() {

    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {

    }

    @Override
    public void onHideCustomView() {

    }
}
