/*
 * Finds a tab layout, a view pager and a loading layout under the given root view; the loading
 * layout is kept as a plain View, so callers use only View methods on it, such as visibility.
 */
package biz.drarenor.iwc.bossattraction.v3.monitor.indicator.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;

public class MonitorPlatformHolder {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public View loadingLayout;

    public MonitorPlatformHolder(View rootView) {
        tabLayout = (TabLayout) rootView.findViewById(R.id.monitorPlatform_tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.monitorPlatform_viewPager);
        loadingLayout = rootView.findViewById(R.id.monitorPlatform_loadingLayout);
    }
}
