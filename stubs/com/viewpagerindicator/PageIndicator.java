// Stand-in for ViewPagerIndicator's PageIndicator (not served by any reachable registry).
// A page-change listener that can be bound to a ViewPager and told which page is current.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setCurrentItem(int item);
}
