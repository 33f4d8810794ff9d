/*
 * Extends the tab strip so the selected title is scaled up to 1.2 and every other title is set
 * back to 1. The title scales are applied once when a ViewPager is bound and again on each page
 * selection.
 */
package com.lanvaren.michat.weight.SlidingScaleTabLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

/**
 * Tab strip over a ViewPager (FlycoTabLayout's SlidingTabLayout) whose selected title is drawn
 * larger than the others.
 */
public class SlidingScaleTabLayout extends SlidingTabLayout {

    /**
     * Factor applied to both axes of the selected title; 1.2 makes a 20 sp title look like 24 sp.
     */
    private static final float SELECTED_SCALE = 1.2f;

    public SlidingScaleTabLayout(Context context) {
        super(context);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager vp, String[] titles) {
        super.setViewPager(vp, titles);
        // Binding alone does not fire onPageSelected, so the starting page is scaled here.
        scaleTitles(vp.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        scaleTitles(position);
    }

    /**
     * Sets every tab, not only the new one, so the title selected before returns to 1. For
     * example, with three tabs and selected 2, tabs 0 and 1 get 1 and tab 2 gets 1.2.
     */
    private void scaleTitles(int selected) {
        for (int i = 0; i < getTabCount(); i++) {
            TextView title = getTitleView(i);
            float scale = i == selected ? SELECTED_SCALE : 1f;
            title.setScaleX(scale);
            title.setScaleY(scale);
        }
    }
}
