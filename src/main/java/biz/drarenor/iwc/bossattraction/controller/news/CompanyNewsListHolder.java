/*
 * Holds the root, news list container and loading item views found in a given view, looking each
 * one up once at construction.
 */
package biz.drarenor.iwc.bossattraction.controller.news;

import android.view.View;
import android.widget.LinearLayout;

import biz.drarenor.iwc.bossattraction.R;

public class CompanyNewsListHolder {
    public View rootLayout;
    public LinearLayout newsListLayout;
    public View loadingItem;

    public CompanyNewsListHolder(View rootView) {
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        this.rootLayout = rootView.findViewById(R.id.companyNewsList_rootLayout);
        this.newsListLayout = (LinearLayout) rootView.findViewById(R.id.companyNewsList_newsListLayout);
        // The loading item is kept as a plain View, so any view type fits; a missing id leaves
        // that field null.
        this.loadingItem = rootView.findViewById(R.id.companyNewsList_newsLoadingItem);
    }
}
