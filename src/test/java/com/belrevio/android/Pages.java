package com.belrevio.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the page side of a WebView, the fragments of a screen, DownloadManager.
 */
public final class Pages {
    private Pages() {
    }

    /**
     * The WebView that a screen put in its frame R.id.main.
     */
    public static WebView webView(View root) {
        return (WebView) ((FrameLayout) root.findViewById(R.id.main)).getChildAt(0);
    }

    /**
     * What the page's script reaches as window.java_sc.
     */
    public static java_sc bridge(WebView webView) {
        return (java_sc) shadowOf(webView).getJavascriptInterface("java_sc");
    }

    /**
     * A field that a screen keeps to itself.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static DownloadManager downloadManager() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Each enqueued download as "uri -> file name".
     */
    public static List<String> enqueued() {
        List<String> found = new ArrayList<>();
        try (Cursor cursor = downloadManager().query(new DownloadManager.Query())) {
            while (cursor.moveToNext()) {
                found.add(cursor.getString(cursor.getColumnIndex("uri")) + " -> "
                        + Uri.parse(cursor.getString(cursor.getColumnIndex("local_uri"))).getLastPathSegment());
            }
        }
        return found;
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
