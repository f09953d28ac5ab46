/*
 * Finds the three column title texts by id once, for the header above the trend rows.
 */
package biz.drarenor.iwc.bossattraction.v3.stock.classification.view;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

/**
 * Holds the three column titles above the classification trend rows.
 */
public class StockClassificationTitleHolder {

    public TextView title1TextView;
    public TextView title2TextView;
    public TextView title3TextView;

    /**
     * Each title field is null if the given view lacks its id.
     */
    public StockClassificationTitleHolder(View view) {
        title1TextView = (TextView) view.findViewById(R.id.stockClassificationTitle_title1TextView);
        title2TextView = (TextView) view.findViewById(R.id.stockClassificationTitle_title2TextView);
        title3TextView = (TextView) view.findViewById(R.id.stockClassificationTitle_title3TextView);
    }
}
