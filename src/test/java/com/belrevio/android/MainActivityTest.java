/*
 * Drives MainActivity in Robolectric through each of its entry paths: a plain launch with its tabs
 * and browser button, text shared in by ACTION_SEND, a login reported through the link page's
 * script bridge, and download-complete broadcasts. Pages supplies the WebViews, the java_sc bridge
 * and DownloadManager. The download tests share the static MainActivity.downloadlist, so each one
 * adds its own URL and checks afterwards that it is gone.
 */
package com.belrevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.belrevio.android.frag_link.frag_link;
import com.belrevio.android.frag_main.frag_main;
import com.belrevio.android.frag_story.frag_story;
import com.belrevio.android.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling the main looper lets posted fragment and WebView work finish before any view is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent share(String text) {
        // Matches the only action and type pair that set_add_link accepts: ACTION_SEND with
        // text/plain, the text carried in EXTRA_TEXT.
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    @Test
    public void startsWithTabsAndOpensBrowser() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // One tab per fragment that MainActivity passes to tabs_adapter.show, titled from
        // R.array.main_tabs.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Link", tabs.getTabAt(0).getText().toString());
        assertEquals("Stories", tabs.getTabAt(1).getText().toString());
        assertEquals("Downloads", tabs.getTabAt(2).getText().toString());
        activity.findViewById(R.id.btn_browser).performClick();
        // The started intent is recorded, not launched, so only its target class is checked.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(frag_main.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void sharedFacebookLinkReachesLinkPage() {
        String link = "https://www.facebook.com/watch/?v=42";
        // set_add_link hands the shared intent to the link page, then replaces the activity's
        // intent with an empty one, so a later registration gets nothing.
        MainActivity activity = start(share(link));
        View root = Pages.fragment(activity, frag_link.class).getView();
        assertEquals(link, ((EditText) root.findViewById(R.id.txt_link)).getText().toString());
        // The link is both written into the field and loaded into the page's WebView.
        assertEquals(link, shadowOf(Pages.webView(root)).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sharedOtherTextClosesScreen() {
        // Text that is not a Facebook link shows the refusal toast and finishes the activity.
        MainActivity activity = start(share("just some words"));
        assertEquals("This application downloads videos from Facebook only", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginOnLinkPageReloadsStoriesLoggedIn() {
        MainActivity activity = start(share("https://www.facebook.com/watch/?v=42"));
        View linkPage = Pages.fragment(activity, frag_link.class).getView();
        View storiesPage = Pages.fragment(activity, frag_story.class).getView();
        // Kept so the test can show that the stories page gets a new WebView, not a reload of this
        // one.
        WebView loggedOut = Pages.webView(storiesPage);

        // check_login is the call the page's script makes after a login. The test expects it to
        // give the stories page a fresh WebView.
        Pages.bridge(Pages.webView(linkPage)).check_login();
        WebView stories = Pages.webView(storiesPage);
        assertNotSame(loggedOut, stories);
        // Robolectric loads nothing over the network, so the page load is finished by hand. The
        // stories page then loads a javascript URL that calls java_sc.get_data_story2.
        shadowOf(stories).getWebViewClient().onPageFinished(stories, "https://m.facebook.com/");
        assertTrue(shadowOf(stories).getLastLoadedUrl().contains("java_sc.get_data_story2"));
    }

    @Test
    public void completedDownloadLeavesListAndIsScanned() {
        String url = "https://video.example/v.mp4";
        // The request is enqueued directly, without any screen, so the receiver is given a known
        // download id.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setDestinationInExternalPublicDir("Download", "Vidownloader-1.mp4")
                // The system's DownloadManager reports the file name as the title; Robolectric's needs it set.
                .setTitle("Vidownloader-1.mp4");
        long id = Pages.downloadManager().enqueue(request);
        // The shadow request's status is what the receiver's query reads back.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The URL is added by hand, as the screen that enqueued it would do, so its removal can be
        // checked.
        MainActivity.downloadlist.add(url);

        // setPackage makes the broadcast explicit to this app, so the manifest's receiver gets it;
        // idling the looper then delivers it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(MainActivity.downloadlist.contains(url));
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());
        // The media scanner gets the completed file by its path, which ends in the file name set
        // on the request.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().iterator().next().endsWith("Vidownloader-1.mp4"));
    }

    @Test
    public void failedDownloadLeavesListQuietly() {
        String url = "https://video.example/broken.mp4";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        long id = Pages.downloadManager().enqueue(request);
        // A failed status must still remove the URL from the list, but with no toast and no media
        // scan.
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        MainActivity.downloadlist.add(url);

        // The receiver is called directly, without a broadcast, because only its handling of the
        // status is under test.
        new DownloadReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));

        assertFalse(MainActivity.downloadlist.contains(url));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }
}
