/*
 * Collects, in one lookup pass over the compare-indicator screen's root layout, the views that
 * screen needs. These are the content list, the pull-to-refresh wrapper, the page navigation
 * views, the floating menu button, and the add-company and add-indicator buttons with their
 * surrounding layouts. Callers read the public fields directly after building the holder from the
 * inflated layout. Any id missing from that layout leaves its field null.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.indicator2;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.binding.PageNavigationViews;

public class CompareIndicatorHolder {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public PageNavigationViews summaryView;
    public View floatingButtonsLayout;
    public View menuButtonLayout;
    public FloatingActionButton menuFloatingButton;
    public View addCompanyLayout;
    public View addIndicatorLayout;
    public FloatingActionButton addCompanyFloatingButton;
    public FloatingActionButton addIndicatorFloatingButton;

    public CompareIndicatorHolder(View layout) {
        recyclerView = (RecyclerView) layout.findViewById(R.id.compareIndicatorFragment_contentRecyclerView);
        refreshLayout =
                (SwipeRefreshLayout) layout.findViewById(R.id.compareIndicatorFragment_refreshLayout);
        // PageNavigationViews gets the same root layout, so its views must sit in this layout too.
        summaryView = new PageNavigationViews(layout);
        // The layouts around the floating buttons are kept as plain Views, which is enough for
        // showing, hiding or animating them as groups.
        floatingButtonsLayout = layout.findViewById(R.id.compareIndicatorFragment_floatingButtonsLayout);
        menuButtonLayout = layout.findViewById(R.id.compareIndicatorFragment_menuButtonLayout);
        menuFloatingButton =
                (FloatingActionButton) layout.findViewById(R.id.compareIndicatorFragment_menuFloatingButton);
        addCompanyLayout = layout.findViewById(R.id.compareIndicatorFragment_addCompanyLayout);
        addIndicatorLayout = layout.findViewById(R.id.compareIndicatorFragment_addIndicatorLayout);
        // These casts need the ids to name FloatingActionButton views; any other type throws
        // ClassCastException here.
        addCompanyFloatingButton =
                (FloatingActionButton) layout.findViewById(R.id.compareIndicatorFragment_addCompanyFloatingButton);
        addIndicatorFloatingButton =
                (FloatingActionButton) layout.findViewById(R.id.compareIndicatorFragment_addIndicatorFloatingButton);
    }
}
