/*
 * Finds the marker layout's seven text views once by id and keeps them in public fields for the
 * chart marker to fill; any id missing from the given view leaves its field null.
 */
package biz.drarenor.iwc.bossattraction.v3.stock.classification.marker;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

/**
 * Holds the classification chart marker views: the date and one name/value row for each of up to
 * three data sets.
 */
public class StockClassificationMarkerHolder {

    public TextView dateTextView;
    /**
     * Fields with the same digit form one row: name1 goes with value1, and so on.
     */
    public TextView name1TextView;
    public TextView value1TextView;
    public TextView name2TextView;
    public TextView value2TextView;
    public TextView name3TextView;
    public TextView value3TextView;

    /**
     * The view passed in must contain the marker layout, because every lookup uses its ids.
     */
    public StockClassificationMarkerHolder(View view) {
        dateTextView = (TextView) view.findViewById(R.id.stockClassificationMarker_dateTextView);
        name1TextView = (TextView) view.findViewById(R.id.stockClassificationMarker_name1TextView);
        value1TextView = (TextView) view.findViewById(R.id.stockClassificationMarker_value1TextView);
        name2TextView = (TextView) view.findViewById(R.id.stockClassificationMarker_name2TextView);
        value2TextView = (TextView) view.findViewById(R.id.stockClassificationMarker_value2TextView);
        name3TextView = (TextView) view.findViewById(R.id.stockClassificationMarker_name3TextView);
        value3TextView = (TextView) view.findViewById(R.id.stockClassificationMarker_value3TextView);
    }
}
