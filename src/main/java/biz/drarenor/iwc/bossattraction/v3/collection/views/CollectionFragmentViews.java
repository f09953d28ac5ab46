/*
 * Looks up the tab bar and the pager of the collection screen in an inflated layout. A field stays
 * null if the layout lacks its id.
 */
package biz.drarenor.iwc.bossattraction.v3.collection.views;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;

public class CollectionFragmentViews {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public CollectionFragmentViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.collectionFragment_tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.collectionFragment_viewPager);
    }
}
