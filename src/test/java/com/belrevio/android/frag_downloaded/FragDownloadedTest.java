/*
 * Checks the downloads tab of MainActivity: which files in public Downloads it lists, how it shows
 * their sizes, and what a tap on each opens. The files are written before openDownloads starts the
 * activity. openDownloads then moves the pager to the third tab and idles the looper so the list
 * is built before it is read.
 */
package com.belrevio.android.frag_downloaded;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belrevio.android.Pages;
import com.belrevio.android.R;
import com.belrevio.android.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FragDownloadedTest {
    /**
     * Kept so the click checks can read the intents the activity started.
     */
    private MainActivity activity;

    private static File file(String path, int bytes) throws IOException {
        // Paths are relative to the public Downloads folder, and parent folders are created so
        // nested names such as album/... work.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    private View openDownloads() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        return Pages.fragment(activity, frag_downloaded.class).getView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadedFilesAreListedAndOpen() throws IOException {
        // On a device public Downloads lies in external storage; Robolectric keeps the two apart.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // Only the first two files are expected in the list. The .png, the name without the
        // Vidownloader- prefix and the file in a hidden folder are all expected to be left out,
        // which gives two rows.
        File video = file("Vidownloader-1.mp4", 2 * 1024 * 1024);
        File picture = file("album/Vidownloader-2.jpg", 512 * 1024);
        file("Vidownloader-3.png", 1000);
        file("other.mp4", 4096);
        file(".hidden/Vidownloader-4.mp4", 4096);

        View root = openDownloads();
        ListView list = root.findViewById(R.id.lista);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.lin_img).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        // The test does not fix the row order, so rows are told apart by file name.
        View videoRow = text(first, R.id.txt_name).equals(video.getName()) ? first : second;
        View pictureRow = videoRow == first ? second : first;
        // Sizes are shown in megabytes of 1024*1024 bytes with two decimals: 2*1024*1024 bytes
        // gives 2.00Mb and 512*1024 gives 0.50Mb.
        assertEquals("2.00Mb", text(videoRow, R.id.txt_size));
        assertEquals(picture.getName(), text(pictureRow, R.id.txt_name));
        assertEquals("0.50Mb", text(pictureRow, R.id.txt_size));

        videoRow.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(show_image.class.getName(), player.getComponent().getClassName());
        // A video opens in show_image with its plain file path.
        assertEquals(video.getPath(), player.getStringExtra("link"));

        pictureRow.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // A picture goes to an outside viewer through a content URI from the app's provider, with
        // the generic image type.
        assertEquals("content", viewer.getData().getScheme());
        assertEquals("com.belrevio.android.provider", viewer.getData().getAuthority());
        assertEquals("image/*", viewer.getType());
    }

    @Test
    public void noFilesShowsTheEmptyPicture() {
        // With no files written, the list is hidden and the empty picture is shown in its place.
        View root = openDownloads();
        assertEquals(View.GONE, root.findViewById(R.id.lista).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.lin_img).getVisibility());
    }
}
