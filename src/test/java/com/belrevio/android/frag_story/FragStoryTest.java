/*
 * Tests the stories page, frag_story on page 1 of MainActivity's pager, and its sqldb store under
 * Robolectric. openStories writes is_login before building the activity, moves the pager and idles
 * the main looper so the fragment and its view exist. Tests call the WebView's clients and JS
 * bridge by hand, and they count threads of scrape_from_webview's nested classes to follow the
 * stall check's lifetime. The database tests fill main_story_mobile and read it back a page at a
 * time.
 */
package com.belrevio.android.frag_story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrevio.android.Pages;
import com.belrevio.android.R;
import com.belrevio.android.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FragStoryTest {
    /**
     * Kept so that a test can destroy the activity and watch its background work stop.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private View openStories(boolean loggedIn) {
        RuntimeEnvironment.getApplication().getSharedPreferences("get_data", Context.MODE_PRIVATE)
                .edit().putBoolean("is_login", loggedIn).apply();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        return Pages.fragment(activity, frag_story.class).getView();
    }

    @Test
    public void reportedStoriesFillTheGridAndOpen() throws InterruptedException {
        View root = openStories(true);
        WebView webView = Pages.webView(root);
        assertEquals("https://m.facebook.com/", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://m.facebook.com/");
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("java_sc.get_data_story2"));

        // the page's script reports on the bridge's own thread
        Thread bridge = new Thread(() -> {
            for (int i = 0; i < 8; i++) {
                Pages.bridge(webView).get_data_story2("story" + i, "url(\"https://img.example/p" + i + ".jpg\")",
                        "Name" + i + "'s Story", "https://img.example/c" + i + ".jpg");
            }
        });
        bridge.start();
        bridge.join();
        RecyclerView grid = root.findViewById(R.id.rec_main);
        // The grid is still empty after the bridge thread ends and fills only once the main looper
        // runs, so the bridge hands its stories to the main thread instead of touching views
        // itself.
        assertEquals(0, grid.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.card_progress).getVisibility());
        assertEquals(8, grid.getAdapter().getItemCount());
        View cell = grid.getChildAt(0);
        // The cell shows Name0, so the suffix that came with the name has been dropped.
        assertEquals("Name0", ((TextView) cell.findViewById(R.id.txt_name)).getText().toString());

        cell.performClick();
        // Clicking a cell starts open_story with that story's id as the story_id extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(open_story.class.getName(), next.getComponent().getClassName());
        assertEquals("story0", next.getStringExtra("story_id"));
    }

    @Test
    public void loggedOutShowsLoginPanel() {
        View root = openStories(false);
        assertEquals(View.VISIBLE, root.findViewById(R.id.cr_login).getVisibility());
        // The login button hides the panel and shows frame_top.
        root.findViewById(R.id.btn_log).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.frame_top).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.cr_login).getVisibility());
    }

    @Test
    public void outsidePagesOpenOutsideTheSiteWebView() {
        View root = openStories(false);
        WebView webView = Pages.webView(root);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Returning false keeps pages of the site in the WebView. For any other URL the client
        // returns true and starts an outside activity with the URL as its data.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://m.facebook.com/login/"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/page"));
        assertEquals("https://other.example/page", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void eachPageStartKeepsOneStallCheckWhichEndsWithTheScreen() throws InterruptedException {
        View root = openStories(true);
        WebView webView = Pages.webView(root);
        // The threads are taken before the page starts so that only threads created afterwards are
        // counted.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        // Three page starts leave exactly one stall-check thread, so each start replaces the
        // previous check instead of adding to it.
        for (int i = 0; i < 3; i++) {
            shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://m.facebook.com/", null);
        }
        Pages.waitFor(() -> stallChecks(before) == 1);
        // Destroying the activity ends the remaining check.
        controller.destroy();
        Pages.waitFor(() -> stallChecks(before) == 0);
    }

    /**
     * Counts threads created after the snapshot whose class is nested in scrape_from_webview, as
     * the dollar-sign prefix on the class name shows.
     */
    private static long stallChecks(Set<Thread> before) {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> !before.contains(thread)
                && thread.getClass().getName().startsWith(scrape_from_webview.class.getName() + "$")).count();
    }

    @Test
    public void lostConnectionShowsRetryWhichStartsAgain() {
        View root = openStories(true);
        WebView webView = Pages.webView(root);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, finishing a page shows lin_internet and makes the progress area
        // INVISIBLE, not GONE.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://m.facebook.com/");
        assertEquals(View.VISIBLE, root.findViewById(R.id.lin_internet).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.lin_progress).getVisibility());

        // Retry shows the progress again and puts a new WebView in place of the old one, which
        // loads the start page.
        root.findViewById(R.id.btn_retry).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.lin_progress).getVisibility());
        assertNotSame(webView, Pages.webView(root));
        assertEquals("https://m.facebook.com/", shadowOf(Pages.webView(root)).getLastLoadedUrl());
    }

    @Test
    public void pagingReadsTwentyOneAtATimePastTheFirstTwentyOne() {
        sqldb db = new sqldb(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 50; i++) {
            db.insert_main_story_mobile("main_story_mobile", "s" + i, "p" + i, "n" + i, "c" + i);
        }
        List<list_story> list = new ArrayList<>();
        assertTrue(db.select_stoies("main_story_mobile", list));
        assertEquals(21, list.size());
        assertEquals("s21", list.get(0).getId_profile());
        assertEquals("c41", list.get(20).getImg_content());
        assertTrue(db.select_stoies("main_story_mobile", list));
        assertEquals(29, list.size());
        assertEquals("s49", list.get(28).getId_profile());
        assertFalse(db.select_stoies("main_story_mobile", list));
        assertEquals(29, list.size());
    }

    @Test
    public void storyLookupReadsATableOfTheSchema() {
        // On a fresh database the lookup returns false without throwing, which needs the table it
        // reads to exist in the schema.
        assertFalse(new sqldb(RuntimeEnvironment.getApplication()).select_count_where("s1", "https://img.example/c1.jpg"));
    }
}
