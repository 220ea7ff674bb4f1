/*
 * Turns a Facebook link that is typed, pasted or shared into the app into a DownloadManager
 * download of the video. The download button first tries a plain Volley GET and reads the og:video
 * meta tag. If there is no such tag, or the request fails, download loads the link in a fresh
 * WebView; on each finished page, scripts from javascript_codes are injected, and the java_sc
 * bridge is given this fragment as its download callback. The callbacks download_vi, erorr and
 * check_login then enqueue the video, send an unlogged user to the mobile home page to log in, or
 * store the login and retry. A download from the WebView path ends with either the Play review
 * flow or an interstitial ad, unless "remove_ads" is set.
 */
package com.belrevio.android.frag_link;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.belrevio.android.R;
import com.belrevio.android.java_sc;
import com.belrevio.android.javascript_codes;
import com.belrevio.android.frag_main.frag_main;
import com.belrevio.android.main.MainActivity;
import com.belrevio.android.main.VideoEnabledWebChromeClient;
import com.belrevio.android.main.dow;
import com.belrevio.android.main.web_listener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

/**
 * Acts as its own web_listener, dow and add_link, so the chrome client, the java_sc bridge and
 * MainActivity all call back into this one instance.
 */
public class frag_link extends Fragment implements web_listener, dow, add_link {
    /*link edit text*/
    private EditText txt_link;

    /*webview*/
    private WebView wv;

    /*root view of the fragment*/
    private View rootView;

    /*progress dialog*/
    private ProgressDialog pd;

    /*progress ring*/
    private ColorfulRingProgressView progress;

    /*progress text*/
    private TextView txt_progress;

    /*create listener*/
    private web_listener web_listener;

    /*download callback passed to java_sc*/
    private dow downloadHandler;
    /*request queue*/
    private RequestQueue requestQueue;
    /*page the webview is on: downloads are only taken from https facebook.com pages*/
    private volatile String page_url;




    /*login state*/
    private boolean is_login = false;

    /*login attempt state*/
    private boolean try_login = false;


    /*create share prefernece to get data from it*/
    private SharedPreferences sharedPreferences;
    /*for permission*/
    private final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 101;


    /**
     * Reads the saved login state before any WebView exists, wires the download and paste buttons,
     * and registers with MainActivity so shared text reaches add_link.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_link, container, false);
        // The same "get_data" file is reopened in check_login and shoW_ads, so keys written there
        // are seen here the next time the view is created.
        sharedPreferences = getActivity().getSharedPreferences("get_data", Context.MODE_PRIVATE);
        // Once check_login has stored this flag, onPageFinished never injects the login check
        // again for this or later creations of the view.
        is_login = sharedPreferences.getBoolean("is_login", false);
        txt_link = rootView.findViewById(R.id.txt_link);
        txt_progress= rootView.findViewById(R.id.txt_progress);
        progress= rootView.findViewById(R.id.progress);
        /*inisalize download callback */
        downloadHandler = frag_link.this;

        rootView.findViewById(R.id.btn_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*check if link is a facebook link*/
                if (txt_link.getText().toString().contains("facebook.com") || txt_link.getText().toString().contains("fb.watch")) {
                    download_fast(txt_link.getText().toString().replace("watch/?v=","") );
                } else {
                    // Text without either domain gets only a toast, and no request is made.
                    Toast.makeText(getActivity(), getResources().getString(R.string.this_applaction_download_video_from_facebook_onle), Toast.LENGTH_SHORT).show();
                }
            }
        });
        /*
         *get data ffrom clip board
         * */
        rootView.findViewById(R.id.btn_paste).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each null check guards one step of the clipboard read: no activity, no service,
                // no clip, an empty clip or a first item without text all leave txt_link
                // unchanged.
                if (getActivity() != null) {
                    ClipboardManager clipBoard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipBoard != null) {
                        /*
                         * get data ffrom clipbaord
                         * */
                        if (clipBoard.getPrimaryClip() != null) {

                            if (clipBoard.getPrimaryClip().getItemCount() > 0) {
                                /*for getinformatioon about clipboard*/
                                ClipData.Item item = clipBoard.getPrimaryClip().getItemAt(0);
                                /*check*/
                                if (item.getText() != null) {
                                    /*get text from clip bboard*/
                                    txt_link.setText(item.getText().toString());
                                }
                            }
                        }
                    }
                }
            }
        });
        ((MainActivity) getActivity()).set_add_link(this);



        // Runs after the view fields are bound, since setupHelpContent reads views from rootView.
        setupHelpContent();
        return rootView;
    }

    /**
     * Unlike the download button, only "facebook.com" is accepted here, so an fb.watch link counts
     * as foreign and closes the activity like missing text does.
     */
    @Override
    public void add_link(Intent intent) {
        /*get data from intent
         * */
        String txt = intent.getStringExtra(Intent.EXTRA_TEXT);
        /*check if not null*/
        if (txt != null) {
            /*check if facebook*/
            if (txt.contains("facebook.com")) {
                /*inisalize edittext*/
                EditText t_link = rootView.findViewById(R.id.txt_link);
                /*check if not null to prevent crash*/
                if (t_link != null) {
                    /*add link at txt_link*/
                    t_link.setText(txt);
                }
                // Skips the og:video fast path and goes straight to the WebView with the shared
                // text unchanged, including any "watch/?v=" part.
                download(txt);
            }else{
                Toast.makeText(getActivity(), getResources().getString(R.string.this_applaction_download_video_from_facebook_onle), Toast.LENGTH_SHORT).show();
                /*finish acaticity if app get text not facebook*/
                if (getActivity()!=null){
                    getActivity().finish();
                }
            }
        }else{
            Toast.makeText(getActivity(), getResources().getString(R.string.this_applaction_download_video_from_facebook_onle), Toast.LENGTH_SHORT).show();
            /*finish acaticity if app get no text*/
            if (getActivity()!=null){
                getActivity().finish();
            }
        }
    }
    
    /**
     * Fills the help text views from string resources and loads the matching drawables through
     * Glide, then reveals the lin_in container.
     */
    private void setupHelpContent() {
        // Set text from resources
        ((TextView) rootView.findViewById(R.id.textView1)).setText(getResources().getString(R.string.help1_1));
        ((TextView) rootView.findViewById(R.id.textView2)).setText(getResources().getString(R.string.help1_2));
        ((TextView) rootView.findViewById(R.id.textView3)).setText(getResources().getString(R.string.help2_3));
        ((TextView) rootView.findViewById(R.id.textView4)).setText(getResources().getString(R.string.help2_4));
        ((TextView) rootView.findViewById(R.id.textView5)).setText(getResources().getString(R.string.help2_5));
        ((TextView) rootView.findViewById(R.id.textView6)).setText(getResources().getString(R.string.help1_5));

        // Load images with Glide
        Glide.with(getActivity()).load(R.drawable.a1).into((ImageView) rootView.findViewById(R.id.imageView1));
        Glide.with(getActivity()).load(R.drawable.a2).into((ImageView) rootView.findViewById(R.id.imageView2));
        Glide.with(getActivity()).load(R.drawable.b3).into((ImageView) rootView.findViewById(R.id.imageView3));
        Glide.with(getActivity()).load(R.drawable.b4).into((ImageView) rootView.findViewById(R.id.imageView4));
        Glide.with(getActivity()).load(R.drawable.b5).into((ImageView) rootView.findViewById(R.id.imageView5));
        Glide.with(getActivity()).load(R.drawable.b6).into((ImageView) rootView.findViewById(R.id.imageView6));

        // Show content
        rootView.findViewById(R.id.lin_in).setVisibility(View.VISIBLE);
    }

    /*load link in webview to find video
     * */
    private void download(String path) {
        /*show progress when start load data
         * */
        rootView.findViewById(R.id.card_progress).setVisibility(View.VISIBLE);
        web_listener = frag_link.this;
        /*clear web if not null
         *
         * */
        if (wv != null) {
            // Each call replaces the previous WebView; the old one is destroyed first so its page
            // and bridge stop running before the new one is added.
            wv.destroy();
        }
        /*append webview to frame layout
         *
         * */

        wv = new WebView(getActivity());
        // The main frame holds only the current WebView; removing all views first drops the
        // destroyed one from the layout.
        FrameLayout main = rootView.findViewById(R.id.main);
        main.removeAllViews();
        main.addView(wv);


        /*create chrome client
         * */
        VideoEnabledWebChromeClient web_browser = web_vedios(rootView.findViewById(R.id.full), web_listener);
        /*prepare web browser*/
        prepare_web_view(wv, path, web_browser);
    }

    /*download video from og:video meta tag, else fall back to webview
     * */
    private void download_fast(String path) {
        // Volley delivers both callbacks on the main thread, so download and downloadvideo can
        // touch views from them directly.
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, path, response -> {

            String video="";
            /*
             * pharse response
             * */
            Document document = Jsoup.parse(response, "", Parser.xmlParser());
            Elements elements = document.getElementsByTag("meta");
            // Every meta tag is scanned without stopping, so if a page has two og:video tags the
            // content of the later one is used.
            for (Element element : elements) {
                if (element.hasAttr("property")) {
                    if (element.attr("property").equals("og:video")) {
                        video = element.attr("content");
                    }
                }
            }
            /*get videeo*/
            if (!video.isEmpty()) {
                // The fast path calls downloadvideo directly, so the page check, the pd dismissal
                // and the review or ad step in download_vi do not run for it.
                downloadvideo(video,".mp4");
            }else{
                // No og:video tag means the page must be rendered, so the same link is handed to
                // the WebView path.
                download(path);
            }
            Log.e("download_fast", "img=" + "");
            Log.e("download_fast", "video=" + video);
        }, error -> {
            // Any network or HTTP error also falls back to the WebView instead of being reported.
            download(path);
        }) {

            // Sends a desktop browser User-Agent with each fast-path request; no other headers are
            // set here.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                /*add request agent*/
                headers.put("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2171.95 Safari/537.36");
                return headers;
            }
        };
        /*create request queue*/
        if (requestQueue == null) {
            // Created lazily on the first click and reused by later ones; onDestroy stops it.
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        /*dont cache*/
        stringRequest.setShouldCache(false);
        // With caching off, each click fetches the page again instead of reusing an earlier
        // response.
        requestQueue.add(stringRequest);

    }

    @Override
    public void html_content(String html) {
        /*pharse data*/
        Document document = Jsoup.parse(html, "", Parser.xmlParser());
        Elements images_model = document.select("person[*=duck]");
    }
    /*
     * set webvedio client
     * */

    private VideoEnabledWebChromeClient web_vedios(FrameLayout video, web_listener web_listener) {
        // Builds the chrome client around the full-screen frame and the current wv, so it only
        // sees the new WebView because download assigns wv before calling it; the fragment and
        // request code 101 are passed for its callbacks.
        return new VideoEnabledWebChromeClient(getActivity() /*ACTIVITY*/,
                video,
                wv,
                MY_PERMISSIONS_REQUEST_RECORD_AUDIO,
                frag_link.this
        );
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last WebView and stops the Volley queue's dispatch threads when the
        // fragment goes away.
        if (wv != null) {
            wv.destroy();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /*webview configuration*/
    @SuppressLint("SetJavaScriptEnabled")
    private void prepare_web_view(WebView webView, String url_path, VideoEnabledWebChromeClient webChromeClient) {
        // Sets up the new WebView, attaches the java_sc bridge and both clients, and loads
        // url_path last, so every setting and hook is in place before the first page event fires.
        WebSettings webSettings = webView.getSettings();
        /*enable javascript*/
        webSettings.setJavaScriptEnabled(true);
        /*allow javascript to open windows*/
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        /*support multiple windows*/
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        /*zoom*/
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        /*save passwords*/
        webSettings.setSavePassword(true);
        /*save form data*/
        webSettings.setSaveFormData(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        /*wide viewport*/
        webSettings.setUseWideViewPort(true);
        /*load in overview mode*/
        webSettings.setLoadWithOverviewMode(true);
        /*Geolocation support*/
        webSettings.setGeolocationEnabled(true);
        // Geolocation permission data is kept under the app's private files directory.
        webSettings.setGeolocationDatabasePath(getActivity().getFilesDir().getPath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);


        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Clearing the cache on every setup makes each link load fresh; cookies are not cleared by
        // this, so a Facebook login carries over.
        webView.clearCache(true);

        /*bridge for page javascript to call back into the app*/
        webView.addJavascriptInterface(new java_sc(downloadHandler), "java_sc");
        // Cookies, third-party ones included on Lollipop and later, are kept so the session from
        // the login page is sent on later loads.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }



        // The user agent depends on SDK level and link: below KitKat an Android 4.1 string; below
        // Lollipop a Nexus 5 Android 4.4 string, with an older Chrome version for instagram.com
        // links; otherwise an Android 5.1.1 string whose Chrome version differs when the link is
        // empty.
        String mua = "" ;

        //Some websites can check version,if sdk too old,you can change useragent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mua = "Mozilla/5.0 (Linux; U; Android 4.1.1; en-gb; Build/KLP) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30";
        }else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            if (url_path.contains("instagram.com")) {
                mua ="Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";
            }else{
                mua ="Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/80.0.3987.162 Mobile Safari/537.36";

            }
        }  else {
            if (url_path.isEmpty()) {
                mua ="Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/80.0.3987.162 Mobile Safari/537.36";
            }else{
                mua ="Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Mobile Safari/537.36";

            }

        }

        webSettings.setUserAgentString(mua);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /*allow mixed content*/
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setLongClickable(true);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(
                new WebViewClient() {
                    // Only a main-frame failure counts as a failed load: the WebView is destroyed,
                    // and the progress panel is swapped for the no-connection panel with a retry
                    // button.
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        /*an image or script that fails leaves the page as it is*/
                        if (!request.isForMainFrame()) {
                            return;
                        }
                        if (webView != null) {
                            webView.destroy();
                        }
                        /*hide progress + show erorr on inteenet conditoon*/
                        rootView.findViewById(R.id.lin_progress).setVisibility(View.INVISIBLE);
                        rootView.findViewById(R.id.lin_internet).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.card_progress).setVisibility(View.VISIBLE);

                        // The retry listener is set again on each error; retrying skips the fast
                        // path and reloads whatever is in txt_link now, which may differ from the
                        // link that failed.
                        rootView.findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rootView.findViewById(R.id.card_progress).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.lin_progress).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.lin_internet).setVisibility(View.INVISIBLE);
                                download(String.valueOf(txt_link.getText()));
                            }
                        });
                    }

                    @Override
                    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                        super.doUpdateVisitedHistory(view, url, isReload);
                    }

                    // Only market: links leave the WebView and are handed to whichever app handles
                    // them; every other URL stays in the WebView, and so does a URL with no
                    // readable scheme, since the exception it raises is caught and false is
                    // returned.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        try {
                            if (!Uri.parse(url).getScheme().equals("market")) return false;
                            /*if have that google market*/
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                            }catch (ActivityNotFoundException e){
                                /*dnt toast*/
                            }
                            // Reported as handled even when no app opened the link, so the WebView
                            // does not try to load it.
                            return true;
                        } catch (Exception exception) {
                            Log.e("shouldOverrideUrl", "e : " + exception.getMessage());
                            return false;
                        }
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        if (!url.contains("youtube.com")) {
                            if (url.equals("https://m.facebook.com/") || try_login) {
                                if (!is_login) {
                                    view.loadUrl(new javascript_codes().check_login);
                                    try_login = true;
                                }
                            } else {
                                /*read video source from the page and pass it to java_sc*/
                                view.loadUrl(new javascript_codes().for_facebook_for_intent);
                            }
                        }
                        // The progress card is hidden after every finished page, even before the
                        // injected script has reported anything.
                        if (getActivity() != null && rootView != null) {
                            rootView.findViewById(R.id.card_progress).setVisibility(View.GONE);
                        }
                        super.onPageFinished(view, url);

                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {

                        Log.e("onPageStarted", "" + url);
                        // Updated on every page start, so download_vi tests the page actually
                        // shown rather than the link that was typed.
                        page_url = url;
                        if (getActivity() != null && rootView != null) {
                            rootView.findViewById(R.id.card_progress).setVisibility(View.VISIBLE);
                        }


                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onLoadResource(WebView view, String url) {
                        super.onLoadResource(view, url);
                        Log.e("onLoadResource", "onLoadResource");
                    }
                });

        webView.loadUrl(url_path);
    }

    @Override
    public void praper(String msg) {


    }

    /**
     * Mirrors the load percentage; for example, 45 sets the ring to 45 and the text to "45". It
     * writes to views, so it must be called on the main thread.
     */
    @Override
    public void onProgressChanged(int progress_p, String url) {
progress.setPercent(progress_p);
txt_progress.setText(""+progress_p);
    }

    @Override
    public void askForPermission() {

    }

    @Override
    public void onshow() {

    }

    @Override
    public void onHideCustomView() {

    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {

    }

    @Override
    public void onCreateWindow(WebView newWebView) {

    }

    @Override
    public void onCloseWindow(int index) {

    }

    @Override
    public void onReceivedTitle(String t, int index) {

    }

    @Override
    public void onReceivedIcon(Bitmap b, int index) {

    }

    /**
     * Queues the URL with the system DownloadManager into the public Downloads folder, named by a
     * fixed prefix, the current time in milliseconds and format; a call at 1234 ms with ".mp4"
     * gives the prefix followed by "1234.mp4". The file shows in notifications when it completes.
     */
    @SuppressLint("LongLogTag")
    public void downloadvideo(final String pathVideo, String format) {
        Log.e("pathvideo", "" + pathVideo);
        /*create download */
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pathVideo));
            long m_second = System.currentTimeMillis();
            request.allowScanningByMediaScanner();
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Vidownloader-" + m_second + format);
            DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            // MainActivity.downloadlist is shared across the app; a URL already in it only gets a
            // toast. This file never removes entries, so each URL is enqueued at most once from
            // here while the list lives.
            if (MainActivity.downloadlist.contains(pathVideo)) {
                Toast.makeText(getActivity(), "The Video is Already Downloading", Toast.LENGTH_LONG).show();
            } else {
                MainActivity.downloadlist.add(pathVideo);
                downloadManager.enqueue(request);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.downloading_video) + "-> Vidownloader-" + m_second + format, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Any failure, such as a URL DownloadManager rejects or no usable destination, ends in
            // a toast with the exception message instead of a crash.
            Log.e("ads", "" + e);
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.Sorry) + ", " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /*downloadhandler*/
    @Override
    public void download_vi(final String urlVideo, String extension) {
        // URLs reported while the WebView is on a page that frag_main.isFacebookPage rejects are
        // dropped; the extension argument is ignored, and ".mp4" is always used.
        if (!frag_main.isFacebookPage(page_url)) {
            return;
        }
        /*downlod vedio*/
        downloadvideo(urlVideo,".mp4");
        if (pd != null) {
            pd.dismiss();
        }
        // Unless "remove_ads" is set, each accepted WebView download ends with the review or ad
        // step.
        if (!sharedPreferences.getBoolean("remove_ads", false)) {
            shoW_ads();
        }
    }

    @Override
    public void erorr() {
        // The reload runs through runOnUiThread because it touches views and the WebView, whatever
        // thread this is called on.
        if (getActivity() != null) {
            if (!is_login) {
                getActivity().runOnUiThread(()->{
                    rootView.findViewById(R.id.lin_card).setVisibility(View.GONE);
                    // This URL matches the exact home page test in onPageFinished, so the login
                    // check is injected once it loads; the result card is swapped for the top
                    // frame meanwhile.
                    download("https://m.facebook.com/");
                    rootView.findViewById(R.id.frame_top).setVisibility(View.VISIBLE);
                });
            } else {
                if (pd != null) {
                    pd.dismiss();
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "" + getResources().getString(R.string.this_video_doesnot_contian_video), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void check_login() {
        // Clears try_login so onPageFinished goes back to the video script, persists is_login, and
        // reloads the typed link with the result card shown again.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                ((MainActivity) getActivity()).reload_main();
                /*change logi again*/
                try_login = false;
                is_login = true;
                /*save data*/
                SharedPreferences prefs = getActivity().getSharedPreferences("get_data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("is_login", true);
                editor.apply();
                // Goes through the WebView path with the raw text, without the "watch/?v="
                // stripping the download button applies.
                download(txt_link.getText().toString());
                rootView.findViewById(R.id.lin_card).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.frame_top).setVisibility(View.GONE);
            });
        }
    }

    /**
     * Until "is_review" is stored, each call asks for the Play in-app review instead of showing an
     * ad. The flag is written after the flow completes successfully or when the review request
     * itself fails, so a failed launch asks again next time. Once the flag is set, each call loads
     * one interstitial ad and shows it; a load failure is only logged.
     */
    private void shoW_ads() {
        if (getActivity() != null)
        {
            getActivity().runOnUiThread(()->{
                SharedPreferences prefs = getActivity().getSharedPreferences("get_data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                if (!prefs.getBoolean("is_review", false)) {
                    Log.e("shoW_ads", "is_review");
                    ReviewManager manager = ReviewManagerFactory.create(getActivity());
                    Task<ReviewInfo> request = manager.requestReviewFlow();
                    // The editor was created before the request, so the commit inside these
                    // listeners runs after this lambda has already returned.
                    request.addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            ReviewInfo reviewInfo = task.getResult();
                            Task<Void> flow = manager.launchReviewFlow(getActivity(), reviewInfo);
                            flow.addOnCompleteListener(task1 -> {
                                if (task1.isSuccessful()) {
                                    editor.putBoolean("is_review",true);
                                    editor.commit();

                                }
                            });
                        } else {
                            editor.putBoolean("is_review",true);
                            editor.commit();
                        }
                    });
                } else {
                    // Load the interstitial ad
                    AdRequest adRequest = new AdRequest.Builder().build();
                    InterstitialAd.load(getActivity(), "ca-app-pub-0000000000000000/0000000000", adRequest, new
                            InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            Log.e("onAdFailedToLoad", "loaded");
                            if (getActivity() != null)
                            {
                                // The ad is shown only if the fragment is still attached when
                                // loading ends.
                                getActivity().runOnUiThread(()->{
                                    Log.e("onAdFailedToLoad", "show");
                                    interstitialAd.show(getActivity());
                                });
                            }

                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                            Log.e("onAdFailedToLoad", "errorr = " + adError);

                        }
                    });
                }
            });
        }
        Log.e("onAdFailedToLoad", "void");

    }
}
