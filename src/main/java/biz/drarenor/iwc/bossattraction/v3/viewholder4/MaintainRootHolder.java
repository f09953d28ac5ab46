/*
 * Holds the ViewPager and TabLayout of the maintain root screen, looked up by id so callers can
 * link the tabs to the pages.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder4;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;

public class MaintainRootHolder {

    public ViewPager viewPager;

    public TabLayout tabLayout;

    public MaintainRootHolder(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.internalMaintainRootFragment_viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.internalMaintainFragment_tabLayout);
    }
}
