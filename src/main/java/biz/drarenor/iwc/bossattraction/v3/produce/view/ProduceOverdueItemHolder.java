/*
 * Looks up the four text views of one overdue production row inside an inflated row layout. It
 * keeps them in public fields, so the code that fills the row can set text without repeating the
 * lookups.
 */
package biz.drarenor.iwc.bossattraction.v3.produce.view;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProduceOverdueItemHolder {
    public TextView nameTextView;
    public TextView orderNumberTextView;
    public TextView overdueDaysTextView;
    public TextView overdueQuantityTextView;

    /**
     * Each cast assumes the id resolves to a TextView inside the given layout.
     */
    public ProduceOverdueItemHolder(View rootLayout) {
        nameTextView = (TextView) rootLayout.findViewById(R.id.produceOverdueDataItem_nameTextView);
        orderNumberTextView = (TextView) rootLayout.findViewById(R.id.produceOverdueDataItem_orderNumberTextView);
        overdueDaysTextView = (TextView) rootLayout.findViewById(R.id.produceOverdueDataItem_overdueDaysTextView);
        overdueQuantityTextView = (TextView) rootLayout.findViewById(R.id.produceOverdueDataItem_overdueQuantityTextView);
    }
}
