/*
 * Looks up the views of one detail data row: the root, title, value and arrow.
 * GroupDetailDataViewHolder then uses them to set the text, colour, arrow visibility and click
 * listener.
 */
package biz.drarenor.iwc.bossattraction.controller.group.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class GroupDetailDataHolder {

    /**
     * The click listener is attached here and not on the item view. The cast needs the layout to
     * use a LinearLayout for this id.
     */
    public LinearLayout rootLayout;
    public TextView titleView;
    public TextView valueView;
    public ImageView arrowIcon;

    public GroupDetailDataHolder(View rootView) {
        rootLayout = (LinearLayout) rootView.findViewById(R.id.groupDetailDataValue_rootLayout);
        titleView = (TextView) rootView.findViewById(R.id.groupDetailDataValue_titleTextView);
        valueView = (TextView) rootView.findViewById(R.id.groupDetailDataValue_valueTextView);
        arrowIcon = (ImageView) rootView.findViewById(R.id.groupDetailDataValue_arrowImageView);
    }
}
