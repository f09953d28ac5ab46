/*
 * Resolves the compare-to screen's widgets from one root view: a ViewPager with its TabLayout,
 * separate loading and empty layouts, and a FinancialLockViewHolder built on the same root. The
 * fields are public and set only in the constructor, so callers read and change these views
 * directly.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.views;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.viewholder.FinancialLockViewHolder;

public class CompareToViews {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public View loadingLayout;
    public View emptyLayout;
    public FinancialLockViewHolder indicatorView;


    public CompareToViews(View rootView) {
        this.viewPager      = (ViewPager) rootView.findViewById(R.id.compareToFragment_viewpager);
        this.tabLayout      = (TabLayout) rootView.findViewById(R.id.compareToFragment_tableLayout);
        this.loadingLayout  = rootView.findViewById(R.id.compareToFragment_loadingLayout);
        this.emptyLayout    = rootView.findViewById(R.id.compareToFragment_emptyLayout);
        this.indicatorView  = new FinancialLockViewHolder(rootView);
    }

}
