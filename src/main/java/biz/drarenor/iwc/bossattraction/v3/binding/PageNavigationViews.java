/*
 * Gathers the previous arrow, month label and next arrow of a page navigation bar from an inflated
 * view. MonthNavigator reads these fields and attaches its click handling to them.
 */
package biz.drarenor.iwc.bossattraction.v3.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class PageNavigationViews {
    public View rootLayout;
    public ImageView previousImageView;
    public TextView descriptionTextView;
    public ImageView nextImageView;

    public PageNavigationViews(View rootView) {
        this.rootLayout = rootView.findViewById(R.id.internalOperationSelectDate_rootLayout);
        this.previousImageView = (ImageView) rootView.findViewById(R.id.pageNavigation_previousImageView);
        this.descriptionTextView = (TextView) rootView.findViewById(R.id.pageNavigation_descriptionTextView);
        this.nextImageView = (ImageView) rootView.findViewById(R.id.pageNavigation_nextImageView);
    }
}
