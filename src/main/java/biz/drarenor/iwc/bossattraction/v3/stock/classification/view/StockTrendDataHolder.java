/*
 * Finds the four text cells of one stock trend row by id, so each row is bound without new
 * lookups; an id missing from the given view leaves its field null.
 */
package biz.drarenor.iwc.bossattraction.v3.stock.classification.view;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

/**
 * Holds one stock trend row: its date, sluggish cost, stock cost and sluggish rate.
 */
public class StockTrendDataHolder {

    public TextView dateTextView;
    public TextView sluggishTextView;
    public TextView stockTextView;
    public TextView rateTextView;

    /**
     * The view must contain the trend row layout, because all lookups use its ids.
     */
    public StockTrendDataHolder(View view) {
        dateTextView = (TextView) view.findViewById(R.id.stockTrendData_dateTextView);
        sluggishTextView = (TextView) view.findViewById(R.id.stockTrendData_sluggishTextView);
        stockTextView = (TextView) view.findViewById(R.id.stockTrendData_stockTextView);
        rateTextView = (TextView) view.findViewById(R.id.stockTrendData_rateTextView);
    }
}
