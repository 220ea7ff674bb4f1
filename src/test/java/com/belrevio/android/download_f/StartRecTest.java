/*
 * Tests start_rec, the screen that takes a shared link and downloads its video without showing a
 * page. share starts the screen with an ACTION_SEND text. The test then acts as the page's script
 * by calling the java_sc bridge of the screen's private WebView, found through the field wv. The
 * static download list is cleared before each test, so a URL left by another test cannot count as
 * already downloading.
 */
package com.belrevio.android.download_f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.belrevio.android.Pages;
import com.belrevio.android.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartRecTest {
    private static final String ONLY_FACEBOOK = "This application downloads videos from Facebook only";

    private static start_rec share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        return Robolectric.buildActivity(start_rec.class, intent).setup().get();
    }

    @Before
    public void setUp() {
        MainActivity.downloadlist.clear();
    }

    @Test
    public void sharedFacebookLinkDownloadsAndCloses() throws Exception {
        // The spaces around the link are trimmed before loading, as the expected URL shows.
        start_rec activity = share(" https://m.facebook.com/watch/?v=7 ");
        // The screen keeps its WebView off the window, as a loader.
        WebView webView = Pages.field(activity, "wv");
        assertEquals("https://m.facebook.com/watch/?v=7", shadowOf(webView).getLastLoadedUrl());

        // The bridge receives the video URL percent-encoded. It is decoded before enqueuing, so
        // %3F, %3D and %26 become ?, = and &, and the file is named Vidownloader- followed by
        // digits and the extension passed.
        Pages.bridge(webView).login("https%3A%2F%2Fvideo.example%2Fv.mp4%3Fa%3D1%26b%3D2", ".mp4");
        assertTrue(Pages.enqueued().get(0).matches("https://video.example/v.mp4\\?a=1&b=2 -> Vidownloader-\\d+\\.mp4"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherTextIsRefused() {
        // Refused inputs: text with no link, a Facebook path on another host, and a Facebook host
        // with a scheme other than http.
        for (String text : new String[]{"no link here", "https://example.com/facebook.com/v", "ftp://www.facebook.com/v"}) {
            start_rec activity = share(text);
            assertEquals(ONLY_FACEBOOK, ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void pageWithoutVideoClosesScreen() throws Exception {
        start_rec activity = share("https://www.facebook.com/some/page");
        // erorr is the bridge call the page's script makes when it finds no video.
        Pages.bridge(Pages.field(activity, "wv")).erorr();
        assertEquals("This page does not contain a video", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Nothing may be enqueued for such a page.
        assertTrue(Pages.enqueued().isEmpty());
    }
}
