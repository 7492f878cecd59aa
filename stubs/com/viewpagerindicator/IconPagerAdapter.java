// Stand-in for ViewPagerIndicator's IconPagerAdapter (not served by any reachable registry).
// An adapter that supplies an icon resource id for each page.
package com.viewpagerindicator;

public interface IconPagerAdapter {
    int getIconResId(int index);

    int getCount();
}
