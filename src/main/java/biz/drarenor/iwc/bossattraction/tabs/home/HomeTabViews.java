/*
 * Looks up the four home navigation tab views by id in the inflated root. It keeps them in a tabs
 * array, ordered home, group, collection, more, which HomeTab iterates when it updates the
 * selection.
 */
package biz.drarenor.iwc.bossattraction.tabs.home;

import android.view.View;
import android.widget.LinearLayout;

import biz.drarenor.iwc.bossattraction.R;

public class HomeTabViews {
    public View rootView;
    public View homeTab;
    public View groupTab;
    public View collectionTab;
    public LinearLayout moreTab;
    public View[] tabs;

    public HomeTabViews(View rootView) {
        this.rootView = rootView;
        homeTab = rootView.findViewById(R.id.homeBottomNavigation_homeTab);
        groupTab = rootView.findViewById(R.id.homeBottomNavigation_groupTab);
        collectionTab = rootView.findViewById(R.id.homeBottomNavigation_collectionTab);
        // The more tab is cast to LinearLayout, so the view with this id in the layout must be
        // one.
        moreTab = (LinearLayout) rootView.findViewById(R.id.homeBottomNavigation_moreTab);
        tabs = new View[]{homeTab, groupTab, collectionTab, moreTab};
    }
}
