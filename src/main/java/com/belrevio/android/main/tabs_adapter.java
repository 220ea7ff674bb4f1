/*
 * Places a fixed set of fragment pages in a ViewPager and ties the pager to the activity's tab
 * strip, with tab titles taken from a string array resource. The constructor is private, so the
 * static show method is the only way in. It needs R.id.pager and R.id.tabs in the activity's
 * layout.
 */
package com.belrevio.android.main;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belrevio.android.CustomTabLayout;
import com.belrevio.android.R;

/**
 * Fixed pages under a tab layout, each with its title.
 */
public class tabs_adapter extends FragmentPagerAdapter {
    private final Fragment[] pages;
    private final String[] titles;

    /**
     * Shows the pages in the activity's R.id.pager, with the titles of the array resource on its
     * R.id.tabs.
     */
    public static void show(FragmentActivity activity, Fragment[] pages, int titles) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // The titles array needs at least as many entries as there are pages, or getPageTitle
        // throws for the extra ones.
        pager.setAdapter(new tabs_adapter(activity.getSupportFragmentManager(), pages, activity.getResources().getStringArray(titles)));
        ((CustomTabLayout) activity.findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    private tabs_adapter(FragmentManager fragmentManager, Fragment[] pages, String[] titles) {
        // Only the current page is resumed. The other pages stay started, so work a page does in
        // onResume runs only for the visible tab.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the same fragment instance on every call, not a new one.
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
