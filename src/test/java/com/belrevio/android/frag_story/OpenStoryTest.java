/*
 * Tests open_story, which is started with a story_id extra and loads that story's page in a
 * WebView. setUp builds the activity with id 1234, finds its WebView and keeps the WebViewClient,
 * which the tests call by hand. One test walks through loading, progress, script injection, a
 * download and leaving the story. The other checks which page URLs, as last reported by
 * onPageStarted, let a bridge report be enqueued.
 */
package com.belrevio.android.frag_story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belrevio.android.Pages;
import com.belrevio.android.R;
import com.belrevio.android.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenStoryTest {
    /**
     * The story id from the extra ends the tray pagination path that the activity loads first.
     */
    private static final String STORY = "https://m.facebook.com/stories/view_tray_pagination/1234";
    private open_story activity;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void setUp() {
        MainActivity.downloadlist.clear();
        activity = Robolectric.buildActivity(open_story.class, new Intent().putExtra("story_id", "1234")).setup().get();
        webView = Pages.webView(activity.getWindow().getDecorView());
        client = shadowOf(webView).getWebViewClient();
    }

    @Test
    public void storyLoadsShowsProgressAndDownloads() {
        assertEquals(STORY, shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 60);
        assertEquals("60", ((TextView) activity.findViewById(R.id.txt_progress)).getText().toString());

        client.onPageStarted(webView, STORY, null);
        // Updating visited history on the story page runs the download script, seen in the last
        // loaded URL.
        client.doUpdateVisitedHistory(webView, STORY, false);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("allsocialmedia"));
        client.onPageFinished(webView, STORY);
        assertEquals(View.GONE, activity.findViewById(R.id.card_progress).getVisibility());

        // A .jpg report is enqueued with a .jpg file name, so story pictures download as well as
        // videos.
        Pages.bridge(webView).login("https://scontent.example/story.jpg", ".jpg");
        assertTrue(Pages.enqueued().get(0).matches("https://scontent.example/story.jpg -> Vidownloader-\\d+\\.jpg"));
        assertFalse(activity.isFinishing());

        // Moving to a page outside the stories path finishes the activity.
        client.doUpdateVisitedHistory(webView, "https://m.facebook.com/home.php", false);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadsOnlyFromHttpsPagesOfTheStorySite() {
        // A report before any page start is refused, as are reports from an http page, from
        // another host and one with a backslash path in its extension.
        Pages.bridge(webView).login("https://scontent.example/0.jpg", ".jpg");
        client.onPageStarted(webView, "http://m.facebook.com/stories/1234", null);
        Pages.bridge(webView).login("https://scontent.example/1.jpg", ".jpg");
        client.onPageStarted(webView, "https://evil.example/stories/1234", null);
        Pages.bridge(webView).login("https://scontent.example/2.jpg", ".jpg");
        client.onPageStarted(webView, STORY, null);
        Pages.bridge(webView).login("https://scontent.example/3.jpg", "\\..\\x.jpg");
        assertTrue(Pages.enqueued().isEmpty());

        // The www host with a stories path is accepted, and .mp4 is allowed as well as .jpg.
        client.onPageStarted(webView, "https://www.facebook.com/stories/1234", null);
        Pages.bridge(webView).login("https://scontent.example/4.mp4", ".mp4");
        assertEquals(1, Pages.enqueued().size());
    }
}
