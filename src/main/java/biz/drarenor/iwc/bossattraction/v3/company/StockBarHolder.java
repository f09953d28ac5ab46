/*
 * Holds the views of a stock bar: its root layout plus price label, price, change, percent change
 * and time texts, each found once by id in the given view.
 */
package biz.drarenor.iwc.bossattraction.v3.company;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class StockBarHolder {
    public LinearLayout rootLayout;
    public TextView priceLabel;
    public TextView priceText;
    public TextView diffText;
    public TextView percentText;
    public TextView timeText;

    /**
     * A cast throws ClassCastException if a view has another type; an id that is not found leaves
     * its field null.
     */
    public StockBarHolder(View view){
        rootLayout = (LinearLayout)view.findViewById(R.id.stockBar_rootLayout);
        priceLabel = (TextView)view.findViewById(R.id.stock_bar_price_label_txt);
        priceText = (TextView)view.findViewById(R.id.stock_bar_price_txt);
        diffText = (TextView)view.findViewById(R.id.stock_bar_diff_txt);
        percentText = (TextView)view.findViewById(R.id.stock_bar_percent_txt);
        timeText = (TextView)view.findViewById(R.id.stock_bar_time_txt);
    }
}
