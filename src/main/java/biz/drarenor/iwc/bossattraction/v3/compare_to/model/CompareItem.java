/*
 * Holds one comparison row: a label, two raw numeric strings, a currency code and a color index.
 * It turns them into display text for CompareRowViewHolder, which getItemClass names as its
 * holder. Base and compare go through one formatter chosen by the currency, while the change
 * percent is computed from the raw strings, so the setters should run before the row is bound.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.model;

import java.math.BigDecimal;
import java.math.RoundingMode;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.accountsetup.AccountItem;
import biz.drarenor.iwc.bossattraction.v3.compare_to.viewholder.CompareRowViewHolder;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;
import biz.drarenor.iwc.core.util.ColorUtils;
import biz.drarenor.iwc.core.util.DisplayFormat;

public class CompareItem implements ItemInfo {

    private int colorIndex;

    private String currency;
    private String current;
    private String base;
    private String compare;

    public CompareItem(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public int getColor() {
        // The index is passed with two color resources to ColorUtils, and the holder uses the
        // result as a background resource.
        return ColorUtils.getColorByIndex(colorIndex, R.color.mainColor_greyFF, R.color.white);
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Returned raw, unlike base and compare, which go through format.
     */
    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getBase() {
        return format(base);
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getCompare() {
        return format(compare);
    }

    // EPS values are shown as money with a currency suffix, everything else with an automatic unit
    private String format(String value) {
        if (value == null) {
            return "-";
        } else if (currency != null && currency.equals(AccountItem.EPS.getCode())) {
            return DisplayFormat.formatMoneyString(value) +
                    AppApplication.getAppContext().getString(R.string.dollar);
        } else {
            return DisplayFormat.formatAutoUnitString(value);
        }
    }

    public void setCompare(String compare) {
        this.compare = compare;
    }

    // Percentage change of base relative to compare; "-" when it cannot be computed
    public String getChangePercent() {
        if (base == null || compare == null) {
            return "-";
        }

        try {
            BigDecimal firstValue = new BigDecimal(base);
            BigDecimal secondValue = new BigDecimal(compare);

            // Equal values give "0" before the zero check, so a base and compare that are both 0
            // show "0" rather than "-".
            if (firstValue.compareTo(secondValue) == 0) {
                return "0";
            } else if (secondValue.compareTo(BigDecimal.ZERO) == 0) {
                return "-";
            } else {
                // For base "120" and compare "100", 20 times 100 divided by 100 gives 20.00. Base
                // "1" and compare "3" give -200/3, which is rounded at two places to -66.67.
                return DisplayFormat.formatWithDigits(
                        firstValue.subtract(secondValue)
                                .multiply(new BigDecimal("100"))
                                .divide(secondValue, 2, RoundingMode.HALF_DOWN));
            }
        } catch (NumberFormatException ignored) {
        }
        // Reached only when either string is not a number that BigDecimal can parse.
        return "-";
    }

    @Override
    public Class<?> getItemClass() {
        return CompareRowViewHolder.class;
    }

}
