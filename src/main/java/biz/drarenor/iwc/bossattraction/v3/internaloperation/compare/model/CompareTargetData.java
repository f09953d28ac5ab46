/*
 * Holds one actual-versus-target comparison for a detail row and works out its reach rate once,
 * when the object is built. The raw value strings are kept and formatted for display on each
 * getter call. The rate is stored both as display text and as an integer percent for a progress
 * bar.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.model;

import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.util.DecimalParser;
import biz.drarenor.iwc.core.util.DisplayFormat;

import java.math.BigDecimal;

public class CompareTargetData implements ItemInfo {
    private String title;
    private String actualValue;
    private String targetValue;

    private String rateText;
    private int ratePercent;

    public CompareTargetData(String title, String actual, String target) {
        this.title = title;
        this.actualValue = actual;
        this.targetValue = target;

        // The value fields are never reassigned after this, so the rate computed here stays in
        // step with them.
        computeRate();
    }

    private void computeRate() {
        // A "-" in either value means there is no figure, giving a 0 percent and "-%" text; a null
        // value would throw here.
        if (actualValue.equals("-") || targetValue.equals("-")) {
            this.ratePercent = 0;
            this.rateText = "-%";
        } else {
            BigDecimal target = DecimalParser.parseDecimal(targetValue);
            // A zero target skips the division, which would otherwise throw ArithmeticException,
            // and shows 0 percent.
            if (target.compareTo(BigDecimal.ZERO) == 0) {
                this.ratePercent = 0;
                this.rateText = DisplayFormat.formatPercent(0.0F);
                return;
            }

            // The quotient keeps four decimals and rounds down. For example, actual 2 and target 3
            // give 0.6666.
            BigDecimal rate = DecimalParser.parseDecimal(actualValue).divide(target, 4, BigDecimal.ROUND_DOWN);
            // Continuing that example, 0.6666 times 100 gives 66.66, and intValue truncates it to
            // 66.
            this.ratePercent = rate.multiply(new BigDecimal("100")).intValue();
            this.rateText = DisplayFormat.formatPercentDecimal(rate);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getActualText() {
        return DisplayFormat.formatAutoUnitString(actualValue);
    }

    public String getTargetText() {
        return DisplayFormat.formatAutoUnitString(targetValue);
    }

    public String getRateText() {
        return rateText;
    }

    public int getRatePercent() {
        return ratePercent;
    }

    @Override
    public int getItemViewType() {
        // Fixed view type 0; these rows are built directly by the pager adapter rather than
        // through a type switch.
        return 0;
    }
}
