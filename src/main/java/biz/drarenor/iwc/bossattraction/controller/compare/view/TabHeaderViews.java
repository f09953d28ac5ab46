/*
 * Finds a TabLayout and a plus icon in a root view. It can replace each existing tab's view with
 * an inflated custom layout that shows the adapter's page title and an image only on selectable
 * tabs. The tabs must already exist in the TabLayout before bindTabs is called, because it loops
 * over the layout's tab count rather than the adapter's page count.
 */
package biz.drarenor.iwc.bossattraction.controller.compare.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.k.adapter.IndicatorPagerAdapter;

public class TabHeaderViews {
    public TabLayout tabLayout;
    public ImageView plusImageView;

    public TabHeaderViews(View rootView) {
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        this.tabLayout = (TabLayout) rootView.findViewById(R.id.mgmtScoreHomeFragment_trendingTabLayout);
        this.plusImageView = (ImageView) rootView.findViewById(R.id.managementCompanyTab_plusImageView);
    }

    /**
     * A null adapter leaves the tabs untouched. Otherwise the adapter must answer getPageTitle and
     * isSelectable for every index the layout holds.
     */
    public void bindTabs(IndicatorPagerAdapter adapter) {
        if (adapter != null) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setCustomView(createTabView(tabLayout.getContext(),
                        adapter.getPageTitle(i), adapter.isSelectable(i)));
            }
        }
    }

    /**
     * Inflates the tab layout without a parent. The image view is shown only for selectable tabs
     * and is removed from the layout otherwise.
     */
    public View createTabView(Context context, CharSequence title, boolean selectable) {
        View tabView = LayoutInflater.from(context).inflate(R.layout.company_tab_layout, null);
        TextView nameView = (TextView) tabView.findViewById(R.id.companyTabLayout_titleTextView);
        nameView.setText(title);
        ImageView closeImageView = (ImageView) tabView.findViewById(R.id.companyTabLayout_imageView);
        closeImageView.setVisibility(selectable ? View.VISIBLE : View.GONE);

        return tabView;
    }
}
