/*
 * Holds the three TextViews of the stock proportion update-time block, resolved once from the
 * given view; binding code reads them directly through the public fields, and a field is null when
 * its id is absent.
 */
package biz.drarenor.iwc.bossattraction.v3.stockproportion.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class StockCostTimeHolder {

    public TextView sluggishCostTimeTextView;
    public TextView stockCostTimeTextView;
    public TextView stockCostDataTimeTextView;

    public StockCostTimeHolder(View convertView) {
        sluggishCostTimeTextView = convertView.findViewById(R.id.stockProportionUpdateTime_SluggishCostTimeTextView);
        stockCostTimeTextView = convertView.findViewById(R.id.stockProportionUpdateTime_StockCostTimeTextView);
        stockCostDataTimeTextView = convertView.findViewById(R.id.stockProportionUpdateTime_StockCostDataTimeTextView);
    }

}
