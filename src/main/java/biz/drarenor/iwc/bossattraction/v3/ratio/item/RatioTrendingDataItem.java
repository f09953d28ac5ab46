/*
 * Wraps one PeriodValue for a trending data row and formats it. getPeriodText builds either a
 * year-and-month label or a year-and-quarter label, chosen by the monthly flag. getDisplayName
 * appends the suffix to the value.
 */
package biz.drarenor.iwc.bossattraction.v3.ratio.item;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.ratio.holder.RatioTrendingDataHolder;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.PeriodValue;

public class RatioTrendingDataItem implements ItemInfo {
    private PeriodValue indicator;
    private String suffix;
    private boolean monthly;

    public RatioTrendingDataItem(PeriodValue indicator, String suffix, boolean monthly) {
        this.indicator = indicator;
        this.suffix = suffix;
        this.monthly = monthly;
    }

    @Override
    public Class<?> getItemClass() {
        return RatioTrendingDataHolder.class;
    }

    public String getPeriodText(Context context) {
        String periodText;
        if (monthly) {
            // Monthly form: year, localized year word, month, localized month word. For example,
            // year Y and month M give Y, year word, M, month word.
            periodText = indicator.getYear() + context.getString(R.string.year)
                    + indicator.getMonth() + context.getString(R.string.month);
        } else {
            // Quarterly form: year, localized year word, then Q and the quarter number. For
            // example, quarter 2 ends in Q2.
            periodText = indicator.getYear() + context.getString(R.string.year)
                    + "Q" + indicator.getQuarter();
        }
        return periodText;
    }

    public String getDisplayName() {
        // Plain concatenation. For example, value 12.5 with suffix % gives 12.5%.
        return indicator.getValue() + suffix;
    }
}
