// Stand-in for ViewPagerIndicator's TabPageIndicator (not served by any reachable registry).
// A horizontally scrolling row of text tabs, one per ViewPager page titled from the
// adapter's getPageTitle; tapping a tab switches page, and the current tab is shown
// selected (View.setSelected, bold and underlined).
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
    private final LinearLayout tabLayout;
    private ViewPager pager;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (pager != null) {
            pager.removeOnPageChangeListener(this);
        }
        pager = view;
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);

        tabLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter yields zero tabs here, whereas the library's TabPageIndicator
        // throws IllegalStateException.
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int index = i;
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(2 * pad, pad, 2 * pad, pad);
            tab.setClickable(true);
            tab.setFocusable(true);
            tab.setOnClickListener(v -> pager.setCurrentItem(index));
            tabLayout.addView(tab, new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        markSelected(pager.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        // With no pager bound this only restyles the tabs; the library version throws
        // IllegalStateException instead.
        if (pager != null) {
            pager.setCurrentItem(item);
        }
        markSelected(item);
    }

    @Override
    public void onPageSelected(int position) {
        markSelected(position);
    }

    /**
     * Scroll callbacks do nothing here, while the library forwards them to a listener set with
     * setOnPageChangeListener, which this stub lacks.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void markSelected(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            int flags = tab.getPaintFlags();
            tab.setPaintFlags(selected ? flags | Paint.UNDERLINE_TEXT_FLAG
                    : flags & ~Paint.UNDERLINE_TEXT_FLAG);
            if (selected) {
                final View t = tab;
                post(() -> smoothScrollTo(t.getLeft() - (getWidth() - t.getWidth()) / 2, 0));
            }
        }
    }
}
