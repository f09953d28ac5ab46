/*
 * Bundles a fragment's views found under one root: a PageNavigationViews and an
 * OperationEmptyHolder, both built from that same root, plus a swipe refresh layout, a tab layout
 * and a view pager. All lookups happen once in the constructor, so the root must already hold the
 * inflated layout.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.d;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.binding.PageNavigationViews;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder;

public class BudgetAchieveFragmentViews {

  public PageNavigationViews dataViews;

  public OperationEmptyHolder rateViews;

  public SwipeRefreshLayout refreshLayout;
  public TabLayout tabLayout;
  public ViewPager viewPager;

  public BudgetAchieveFragmentViews(View rootView) {

    dataViews = new PageNavigationViews(rootView);

    rateViews = new OperationEmptyHolder(rootView);

    refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.budgetAchieveFragment_refreshLayout);
    tabLayout = (TabLayout) rootView.findViewById(R.id.budgetAchieveFragment_tabLayout);
    viewPager = (ViewPager) rootView.findViewById(R.id.budgetAchieveFragment_viewPager);
  }
}
