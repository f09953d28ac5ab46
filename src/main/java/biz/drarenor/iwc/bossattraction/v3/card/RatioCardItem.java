/*
 * Holds two numbers as strings for a list card and renders their ratio as a percentage. The other
 * fields are display flags that the list reads back. getItemViewType returns whatever view type
 * was last set, which is 0 by default.
 */
package biz.drarenor.iwc.bossattraction.v3.card;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.util.DisplayFormat;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RatioCardItem implements ItemInfo {
    private String numerator;
    private String denominator;
    private int viewType = 0;
    private int colorRes = R.color.cardview_company_chart_grey;
    private boolean dimmed = false;
    private boolean visible = true;

    public RatioCardItem(String numerator, String denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getColorRes() {
        return colorRes;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
    }

    public String getDenominator() {
        return denominator;
    }

    public String getNumerator() {
        return numerator;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Returns "-" when either value is null or cannot be parsed as a decimal. Otherwise it divides
     * to four decimal places with HALF_DOWN: "1" over "3" gives 0.3333 before formatting. A zero
     * or negative denominator gives a formatted 0 instead of a division error.
     */
    public String formatRatio() {
        if (numerator == null || denominator == null) {
            return "-";
        }

        BigDecimal numerator, denominator;
        try {
            numerator = new BigDecimal(this.numerator);
            denominator = new BigDecimal(this.denominator);
        } catch (NumberFormatException ex) {
            return "-";
        }

        if (denominator.compareTo(BigDecimal.ZERO) > 0) {
            return DisplayFormat.formatPercentDouble(
                    numerator.divide(denominator, 4, RoundingMode.HALF_DOWN).doubleValue()
            );
        } else {
            return DisplayFormat.formatPercent(0.0f);
        }
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }

    public boolean isDimmed() {
        return dimmed;
    }
}
