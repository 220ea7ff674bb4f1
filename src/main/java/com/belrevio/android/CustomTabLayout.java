/*
 * Stretches a Material TabLayout so its tabs split the full display width evenly, by raising each
 * tab view's minimum width before the normal measure pass runs.
 */
package com.belrevio.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

public class CustomTabLayout extends TabLayout {
    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);
        int tabCount = slidingTabStrip.getChildCount();
        // With no tabs the step is skipped, which also avoids dividing by zero; the integer share
        // drops any remainder, e.g. 1080 px over 7 tabs gives 154 each, leaving 2 px.
        if (tabCount != 0) {
            // Each tab gets an equal share of the screen width
            int width = getContext().getResources().getDisplayMetrics().widthPixels / tabCount;
            for (int i = 0; i < tabCount; i++) {
                slidingTabStrip.getChildAt(i).setMinimumWidth(width);
            }
        }
        // Runs after the minimums are set so this measurement already uses them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
