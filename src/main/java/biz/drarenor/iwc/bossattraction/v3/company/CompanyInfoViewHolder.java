/*
 * Collects the company info screen's views from one root view: the chart panel, the
 * swipe-to-refresh container, two news lists, the tab bar and the scroll view. Each news list gets
 * its own sub-root, so two CompanyNewsListHolder instances can read the same child ids without
 * clashing.
 */
package biz.drarenor.iwc.bossattraction.v3.company;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.news.CompanyNewsListHolder;

public class CompanyInfoViewHolder {
    public CompanyInfoHolder chartHolder;
    public SwipeRefreshLayout swipeRefresh;
    public CompanyNewsListHolder newsView;
    public CompanyNewsListHolder industryNewsView;
    public TabLayout tabLayout;
    public NestedScrollView scrollView;

    public CompanyInfoViewHolder(View view){
        // The chart holder searches the whole screen view, not a sub-root.
        this.chartHolder = new CompanyInfoHolder(view);
        this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.publicCompanyInfoFragment_swipeRefreshLayout);
        // The company news holder is given only this sub-view, so its lookups cannot pick up the
        // industry list's views.
        View newsRootView = view.findViewById(R.id.publicCompanyInfoFragment_companyNewsView);
        this.newsView = new CompanyNewsListHolder(newsRootView);
        // rootLayout is set after construction, so it holds the sub-root even if the constructor
        // leaves it unset.
        this.newsView.rootLayout = newsRootView;
        View industryNewsRootView = view.findViewById(R.id.publicCompanyInfoFragment_companyIndustryNewsView);
        this.industryNewsView = new CompanyNewsListHolder(industryNewsRootView);
        this.industryNewsView.rootLayout = industryNewsRootView;
        this.tabLayout = (TabLayout) view.findViewById(R.id.publicCompanyInfoFragment_tabLayout);
        this.scrollView = (NestedScrollView) view.findViewById(R.id.publicCompanyInfoFragment_scrollView);
    }
}
