/*
 * Looks up the six text views of an indicator row once per row view, so binding code such as
 * InfoBinder.bind writes to the fields directly instead of searching the view tree on every bind.
 * All fields are public and are set only in the constructor.
 */
package biz.drarenor.iwc.bossattraction.controller.indicator.item.view;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

/**
 * Widgets of one indicator row (indicator_data_item_view): the indicator's name, value and unit,
 * and the industry's average, top and bottom values.
 */
public class AreaBinder {
    public View rootView;
    public TextView nameTextView;
    public TextView valueTextView;
    public TextView unitTextView;
    public TextView averageTextView;
    public TextView topTextView;
    public TextView bottomTextView;

    /**
     * itemView must come from the indicator row layout: a field is null when its id is absent, and
     * a cast fails if the id belongs to a view that is not a TextView.
     */
    public AreaBinder(View itemView) {
        rootView = itemView;
        nameTextView = (TextView) itemView.findViewById(R.id.indicatorDataItem_nameTextView);
        valueTextView = (TextView) itemView.findViewById(R.id.indicatorDataItem_valueTextView);
        unitTextView = (TextView) itemView.findViewById(R.id.indicatorDataItem_unitTextView);
        averageTextView = (TextView) itemView.findViewById(R.id.indicatorDataItem_averageTextView);
        topTextView = (TextView) itemView.findViewById(R.id.indicatorDataItem_topTextView);
        bottomTextView = (TextView) itemView.findViewById(R.id.indicatorDataItem_bottomTextView);
    }
}
