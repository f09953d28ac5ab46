/*
 * Looks up the bottom bar's child views once from the inflated root and keeps them in public
 * fields that the presenter reads directly.
 */
package biz.drarenor.iwc.bossattraction.publiccompany;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class BottomNavigationViews {

    public View rootView;

    public LinearLayout financeLayout;

    public LinearLayout newsAndStockLayout;

    public LinearLayout operatingPerformanceLayout;

    public LinearLayout addCollectionLayout;

    public TextView addCollectionText;

    public View[] tabViews;


    public BottomNavigationViews(View rootView) {
        this.rootView = rootView;
        financeLayout = (LinearLayout) rootView.findViewById(R.id.publicCompanyBottomNavigation_fianceLayout);
        newsAndStockLayout = (LinearLayout) rootView.findViewById(R.id.publicCompanyBottomNavigation_newsAndStockLayout);
        operatingPerformanceLayout = (LinearLayout) rootView.findViewById(R.id.publicCompanyBottomNavigation_operatingPerformanceLayout);
        addCollectionLayout = (LinearLayout) rootView.findViewById(R.id.publicCompanyBottomNavigation_addCollectionLayout);
        addCollectionText = (TextView) rootView.findViewById(R.id.publicCompanyBottomNavigation_addCollectionTextView);
        // Only the three content tabs are listed, so highlighting never touches the favorite
        // button, whose selected state means something else.
        tabViews = new View[]{newsAndStockLayout, financeLayout, operatingPerformanceLayout};
    }
}
