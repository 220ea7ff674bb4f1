/*
 * Checks that the help activity shows three tabs, Browser, Link and Share, each backed by its own
 * fragment in the pager. For each tab the pager is moved and the main looper idled, and then the
 * page's first step text and the visibility of its lin_in row are read.
 */
package com.belrevio.android.main.help_p;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belrevio.android.Pages;
import com.belrevio.android.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    @Test
    public void threeTabsEachWithItsPage() {
        help activity = Robolectric.buildActivity(help.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.pager);
        String[] titles = {"Browser", "Link", "Share"};
        // The link and share pages begin with the same step, so the page class check is what tells
        // them apart.
        String[] firstTexts = {
                "1. Open the browser and log in to Facebook.",
                "1. Open Facebook and find the video you want.",
                "1. Open Facebook and find the video you want."};
        Class<?>[] pages = {help_main.class, help_link.class, help_intent.class};
        // Only the link page shows its sixth step.
        int[] lastStep = {View.GONE, View.VISIBLE, View.GONE};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            pager.setCurrentItem(i);
            // Idling lets the pager create the page it moved to before the fragment is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            View page = Pages.fragment(activity, pages[i].asSubclass(Fragment.class)).getView();
            assertEquals(firstTexts[i], ((TextView) page.findViewById(R.id.textView1)).getText().toString());
            assertEquals(lastStep[i], page.findViewById(R.id.lin_in).getVisibility());
        }
    }
}
