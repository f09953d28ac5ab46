/*
 * Caches the name and value labels of one order detail info row, found once by id so each later
 * bind reuses them.
 */
package biz.drarenor.iwc.bossattraction.v3.produce.orderdetail;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProduceOrderDetailInfoHolder
{
    public TextView nameTextView;
    public TextView valueTextView;

    public ProduceOrderDetailInfoHolder(View view)
    {
        this.nameTextView = (TextView) view.findViewById(R.id.produceOrderDetailInfo_nameTextView);
        this.valueTextView = (TextView) view.findViewById(R.id.produceOrderDetailInfo_valueTextView);
    }
}
