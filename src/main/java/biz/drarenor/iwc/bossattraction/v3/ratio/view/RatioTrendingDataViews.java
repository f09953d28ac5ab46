/*
 * Looks up the date and value TextViews of one trending data row. RatioTrendingDataHolder fills
 * them with the period label and the suffixed value.
 */
package biz.drarenor.iwc.bossattraction.v3.ratio.view;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class RatioTrendingDataViews {

    public TextView dateTextView;

    public TextView valueTextView;

    public RatioTrendingDataViews(View view) {
        dateTextView = (TextView) view.findViewById(R.id.ratioIndicatorTrendingListData_dateTextView);
        valueTextView = (TextView) view.findViewById(R.id.ratioIndicatorTrendingListData_valueTextView);
    }
}
