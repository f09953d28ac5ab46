/*
 * Holds one headline comparison: a title, an actual value and a reach rate computed once from the
 * actual and target strings. A caller-set color resource tints the display. It follows the same
 * "-" and zero-target rules as CompareTargetData but keeps no integer percent.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.model;

import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.util.DecimalParser;
import biz.drarenor.iwc.core.util.DisplayFormat;

import java.math.BigDecimal;

public class CompareTargetSummary implements ItemInfo {
    /**
     * Never assigned in this class, so getItemViewType returns 0.
     */
    private int viewType;
    /**
     * A color resource id, 0 until setColor is called; CompareTargetHolder resolves it through
     * resources.
     */
    private int color;

    private String title;
    private String actualText;
    /**
     * Used only for the rate calculation; no getter exposes it.
     */
    private String targetText;
    private String rateText;

    public CompareTargetSummary(String title, String actualText, String targetText) {
        this.title = title;
        this.actualText = actualText;
        this.targetText = targetText;
        computeRate();
    }

    private void computeRate() {
        // A "-" in either text gives "-%"; a zero target gives a 0 percent instead of dividing.
        if (actualText.equals("-") || targetText.equals("-")) {
            this.rateText = "-%";
        } else {
            BigDecimal target = DecimalParser.parseDecimal(targetText);
            if (target.compareTo(BigDecimal.ZERO) == 0) {
                this.rateText = DisplayFormat.formatPercent(0.0F);
                return;
            }
            // The quotient is cut to four decimals. For example, actual 150 and target 200 give
            // 0.7500, which is then formatted as a percentage.
            BigDecimal rate = DecimalParser.parseDecimal(actualText).divide(target, 4, BigDecimal.ROUND_DOWN);
            this.rateText = DisplayFormat.formatPercentDecimal(rate);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getActualText() {
        return DisplayFormat.formatAutoUnitString(actualText);
    }

    public String getRateText() {
        return rateText;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int colorRes) {
        this.color = colorRes;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
