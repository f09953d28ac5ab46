/*
 * Caches the name and value labels of one unfinished production row, looked up once by id so each
 * rebind skips the tree search.
 */
package biz.drarenor.iwc.bossattraction.v3.produce.unfinished;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProduceUnfinishedDataHolder
{
    public TextView nameTextView;
    public TextView valueTextView;

    public ProduceUnfinishedDataHolder(View view)
    {
        this.nameTextView = (TextView) view.findViewById(R.id.produceUnfinishedData_nameTextView);
        this.valueTextView = (TextView) view.findViewById(R.id.produceUnfinishedData_valueTextView);
    }
}
