/*
 * Exercises the link screen of MainActivity under Robolectric against a local HTTP server that
 * answers every path with a small page. Paths ending in /with_tag get an og:video meta tag
 * pointing at the server's own /v.mp4, other paths get a page without it, and /broken gets status
 * 500. setUp starts the server on a free port before building the activity, so each test can build
 * links from base. The download helper types a link and clicks the download button, and tests then
 * read the enqueued list, toasts and the fallback WebView. tearDown stops the server after each
 * test.
 */
package com.belrevio.android.frag_link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.belrevio.android.Pages;
import com.belrevio.android.R;
import com.belrevio.android.main.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FragLinkTest {
    private HttpServer server;
    /**
     * Scheme, loopback host and chosen port; the handler reads it only when a request arrives,
     * which is after setUp has assigned it.
     */
    private String base;
    private MainActivity activity;
    private View root;

    @Before
    public void setUp() throws Exception {
        // The list is static, so it is emptied before each test; otherwise a URL left from an
        // earlier test in the same JVM would already be recorded as downloading.
        MainActivity.downloadlist.clear();
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String page = exchange.getRequestURI().getPath().endsWith("/with_tag")
                    ? "<html><head><meta property=\"og:video\" content=\"" + base + "/v.mp4\"/></head></html>"
                    : "<html><head><title>no tag</title></head></html>";
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            // Only the path ending decides the status: /broken is sent 500 with the no-tag page as
            // its body, and every other path gets 200. The length is the UTF-8 byte count, which
            // the header must match.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("/broken") ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper lets pending main-thread work finish before the link fragment's
        // view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        root = Pages.fragment(activity, frag_link.class).getView();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void download(String link) {
        ((EditText) root.findViewById(R.id.txt_link)).setText(link);
        root.findViewById(R.id.btn_download).performClick();
    }

    @Test
    public void pastedLinkWithVideoTagIsEnqueued() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The site's domain appears only as a path segment, so the app accepts the link while the
        // request still goes to the local server; otherLinkIsRefused shows that a link without it
        // is refused.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", base + "/facebook.com/with_tag"));
        root.findViewById(R.id.btn_paste).performClick();
        assertEquals(base + "/facebook.com/with_tag", ((EditText) root.findViewById(R.id.txt_link)).getText().toString());

        root.findViewById(R.id.btn_download).performClick();
        // Enqueueing happens after the page fetch, not within the click, so the test polls until
        // exactly one entry exists.
        Pages.waitFor(() -> Pages.enqueued().size() == 1);
        // Entries read as source then file name, and the pattern accepts any run of digits after
        // Vidownloader-, so the generated number need not be predicted.
        assertTrue(Pages.enqueued().get(0).matches(base + "/v.mp4 -> Vidownloader-\\d+\\.mp4"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Downloading video-> Vidownloader-"));
    }

    @Test
    public void pageWithoutTagLoadsAndItsScriptDownloads() throws Exception {
        download(base + "/facebook.com/no_tag");
        // With no video tag on the fetched page, the link is opened in a WebView instead, which
        // appears only after the fetch.
        Pages.waitFor(() -> Pages.webView(root) != null);
        WebView webView = Pages.webView(root);
        assertEquals(base + "/facebook.com/no_tag", shadowOf(webView).getLastLoadedUrl());

        // Robolectric renders nothing, so the chrome client is called by hand; a progress of 40
        // shows as the plain text 40.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals("40", ((TextView) root.findViewById(R.id.txt_progress)).getText().toString());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // After a page start on the local URL, a report from the page's bridge is ignored. After a
        // start on an https page of the site it is enqueued, so the decision rests on the URL of
        // the last page start.
        client.onPageStarted(webView, base + "/facebook.com/no_tag", null);
        Pages.bridge(webView).login(base + "/other.mp4", ".mp4");
        assertTrue(Pages.enqueued().isEmpty());

        client.onPageStarted(webView, "https://www.facebook.com/watch/1", null);
        Pages.bridge(webView).login(base + "/found.mp4", ".mp4");
        assertTrue(Pages.enqueued().get(0).startsWith(base + "/found.mp4 -> Vidownloader-"));
        assertTrue(MainActivity.downloadlist.contains(base + "/found.mp4"));
    }

    @Test
    public void failedFetchLoadsThePageWhichOnlyItsOwnErrorReplaces() throws Exception {
        download(base + "/facebook.com/broken");
        Pages.waitFor(() -> Pages.webView(root) != null);
        WebView webView = Pages.webView(root);
        assertEquals(base + "/facebook.com/broken", shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // An error for a subresource, with a null error object, leaves the WebView alive and the
        // no-internet panel hidden; only the main-frame error below destroys the view and shows
        // the panel.
        client.onReceivedError(webView, request(false), null);
        assertFalse(shadowOf(webView).wasDestroyCalled());
        assertNotEquals(View.VISIBLE, root.findViewById(R.id.lin_internet).getVisibility());

        client.onReceivedError(webView, request(true), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "offline";
            }
        });
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertEquals(View.VISIBLE, root.findViewById(R.id.lin_internet).getVisibility());
    }

    /**
     * The proxy answers getUrl with a fixed page URI and every other method with mainFrame as a
     * Boolean. That suits isForMainFrame and the other boolean getters, but a call to a method
     * returning another type would fail with ClassCastException.
     */
    private static WebResourceRequest request(boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse("https://m.facebook.com/") : mainFrame);
    }

    @Test
    public void otherLinkIsRefused() {
        // A link without the site in it is refused with a toast, and nothing is enqueued.
        download("https://example.com/watch/1");
        assertEquals("This application downloads videos from Facebook only", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Pages.enqueued().size());
    }

    @Test
    public void urlAlreadyDownloadingIsRefused() throws Exception {
        download(base + "/fb.watch/with_tag");
        Pages.waitFor(() -> Pages.enqueued().size() == 1);
        // The same link a second time is refused with a toast, and the count stays at one. The
        // toast is polled for rather than read at once.
        download(base + "/fb.watch/with_tag");
        Pages.waitFor(() -> "The Video is Already Downloading".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Pages.enqueued().size());
    }
}
