/*
 * Caches the title text view of a small list row for TextItemViewHolder.
 */
package biz.drarenor.iwc.bossattraction.controller.list.views;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ListItemSmallViews {
    public TextView titleTextView;
    public ListItemSmallViews(View view) {
        this.titleTextView = (TextView) view.findViewById(R.id.commonListItemSmall_titleTextView);
    }
}
