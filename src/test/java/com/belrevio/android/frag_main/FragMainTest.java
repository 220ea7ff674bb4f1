/*
 * Tests frag_main, an activity that hosts the site in a WebView, under Robolectric, using the
 * app's get_data shared preferences as the state that tests set and read. open builds a fresh
 * activity and finds its WebView, and visit imitates a finished navigation on that view. Tests
 * cover the login check, which pages and extensions may download, the interstitial request after a
 * review, back navigation and the help button that works once. Preferences persist across
 * activities within a test, so edits must come before open for the activity to see them.
 */
package com.belrevio.android.frag_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrevio.android.Pages;
import com.belrevio.android.R;
import com.belrevio.android.main.MainActivity;
import com.belrevio.android.main.help_p.help;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FragMainTest {
    private SharedPreferences prefs;
    private frag_main activity;
    private WebView webView;

    @Before
    public void setUp() {
        // Emptied so that the duplicate check in
        // downloadsOnlyFromHttpsFacebookPagesWithPlainExtension starts with nothing recorded.
        MainActivity.downloadlist.clear();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("get_data", Context.MODE_PRIVATE);
    }

    private void open() {
        activity = Robolectric.buildActivity(frag_main.class).setup().get();
        webView = Pages.webView(activity.getWindow().getDecorView());
    }

    /**
     * The WebView is on the page at url, as after a real navigation.
     */
    private void visit(String url) {
        // The client callback lets the activity react to the new URL, and the pushed history entry
        // keeps the shadow WebView's history in step with it.
        shadowOf(webView).getWebViewClient().doUpdateVisitedHistory(webView, url, false);
        shadowOf(webView).pushEntryToHistory(url);
    }

    @Test
    public void loginThenDownloadButtonsThenDownload() {
        open();
        assertEquals("https://m.facebook.com", shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Finishing the start page while logged out shows the login panel and runs a javascript
        // URL that calls check_login on the bridge.
        client.onPageFinished(webView, "https://m.facebook.com/");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cr_login).getVisibility());
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("java_sc.check_login"));

        // The bridge's answer stores is_login as true and swaps the login panel for lin_v.
        Pages.bridge(webView).check_login();
        assertTrue(prefs.getBoolean("is_login", false));
        assertEquals(View.GONE, activity.findViewById(R.id.cr_login).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_v).getVisibility());

        // Visiting a watch page makes the activity run its download script, seen in the last
        // loaded URL.
        client.doUpdateVisitedHistory(webView, "https://m.facebook.com/watch", false);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("allsocialmedia"));
        shadowOf(webView).pushEntryToHistory("https://m.facebook.com/watch");

        Pages.bridge(webView).login("https://video.example/v.mp4", ".mp4");
        assertTrue(Pages.enqueued().get(0).matches("https://video.example/v.mp4 -> Vidownloader-\\d+\\.mp4"));
    }

    @Test
    public void downloadsOnlyFromHttpsFacebookPagesWithPlainExtension() {
        prefs.edit().putBoolean("is_login", true).apply();
        open();
        // Three reports are refused: one from a plain http page, one from a host that only begins
        // with the site's name, and one whose extension carries path segments.
        visit("http://m.facebook.com/watch");
        Pages.bridge(webView).login("https://video.example/1.mp4", ".mp4");
        visit("https://facebook.com.example.org/watch");
        Pages.bridge(webView).login("https://video.example/2.mp4", ".mp4");
        visit("https://m.facebook.com/watch");
        Pages.bridge(webView).login("https://video.example/3.mp4", "/../../x.mp4");
        assertTrue(Pages.enqueued().isEmpty());

        Pages.bridge(webView).login("https://video.example/4.mp4", ".mp4");
        // The second report of the same source URL is dropped, so only one entry remains.
        Pages.bridge(webView).login("https://video.example/4.mp4", ".mp4");
        assertEquals(1, Pages.enqueued().size());
    }

    @Test
    public void afterReviewAnInterstitialIsAskedForUnlessAdsAreRemoved() {
        prefs.edit().putBoolean("is_login", true).putBoolean("is_review", true).apply();
        open();
        visit("https://m.facebook.com/watch");
        Pages.bridge(webView).login("https://video.example/1.mp4", ".mp4");
        // With is_review set and ads not removed, a download requests an interstitial; the ads
        // stub always fails, and the log under onAdFailedToLoad holds the LoadAdError text.
        assertTrue(ShadowLog.getLogsForTag("onAdFailedToLoad").stream().anyMatch(log -> log.msg.contains("LoadAdError")));

        ShadowLog.clear();
        // With remove_ads set, no interstitial is requested, yet the download is still enqueued.
        prefs.edit().putBoolean("remove_ads", true).apply();
        Pages.bridge(webView).login("https://video.example/2.mp4", ".mp4");
        assertEquals(2, Pages.enqueued().size());
        assertTrue(ShadowLog.getLogsForTag("onAdFailedToLoad").isEmpty());
    }

    @Test
    public void backGoesBackInPageHistoryFirst() {
        open();
        shadowOf(webView).setCanGoBack(true);
        // Back goes back in the WebView while it has history, and it finishes the activity only
        // when it has none.
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpButtonOpensHelpOnceThenHides() {
        open();
        View button = activity.findViewById(R.id.floatingActionButton);
        button.performClick();
        assertEquals(help.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The click starts help and stores show_btn as false, which a new activity reads to hide
        // the button.
        assertFalse(prefs.getBoolean("show_btn", true));

        open();
        assertEquals(View.GONE, activity.findViewById(R.id.floatingActionButton).getVisibility());
    }
}
