/*
 * Looks up the title, value and unit text views of one Dupont item layout once, so callers can
 * fill them without repeated findViewById calls; an id missing from the view leaves that field
 * null.
 */
package biz.drarenor.iwc.bossattraction.controller.k.c.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class DupontItemHolder {
    public TextView titleView;
    public TextView valueView;
    public TextView unitView;

    public DupontItemHolder(View view) {
        titleView = (TextView) view.findViewById(R.id.dupontItemLayout_titleTextView);
        valueView = (TextView) view.findViewById(R.id.dupontItemLayout_valueTextView);
        unitView = (TextView) view.findViewById(R.id.dupontItemLayout_unitTextView);
    }
}
