/*
 * Caches the three text views of a produce overview row, which are a name, an overdue title and an
 * overdue value.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder4;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProduceOverViewItemHolder {
    //廠內營運
    public TextView nameTextView;
    public TextView overdueTitleTextView;
    public TextView overdueValueTextView;

    public ProduceOverViewItemHolder(View view) {
        nameTextView = (TextView) view.findViewById(R.id.produceOverViewItemView_nameTextView);
        overdueTitleTextView = (TextView) view.findViewById(R.id.produceOverViewItemView_overdueTitleTextView);
        overdueValueTextView = (TextView) view.findViewById(R.id.produceOverViewItemView_overdueValueTextView);
    }
}
