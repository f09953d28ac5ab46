/*
 * Finds the four text cells of one trend row by id and keeps them for the list to fill; an id
 * missing from the given view leaves its field null.
 */
package biz.drarenor.iwc.bossattraction.v3.stock.classification.view;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

/**
 * Holds one classification trend row: its year/month cell and three value cells.
 */
public class StockClassificationDataHolder {

    public TextView dateTextView;
    /**
     * The three value cells are told apart only by their digit.
     */
    public TextView value1TextView;
    public TextView value2TextView;
    public TextView value3TextView;

    public StockClassificationDataHolder(View view) {
        dateTextView = (TextView) view.findViewById(R.id.stockClassificationData_dateTextView);
        value1TextView = (TextView) view.findViewById(R.id.stockClassificationData_value1TextView);
        value2TextView = (TextView) view.findViewById(R.id.stockClassificationData_value2TextView);
        value3TextView = (TextView) view.findViewById(R.id.stockClassificationData_value3TextView);
    }
}
