package biz.drarenor.iwc.bossattraction.settings;

import biz.drarenor.iwc.core.restful.external.material.model.MaterialPrice;
import biz.drarenor.iwc.core.util.DisplayFormat;

/**
 * Formatting helpers for monetary amounts and material prices.
 */
public class AmountFormatter {

    /**
     * Formats a material price's amount.
     */
    public static String formatAmountValue(MaterialPrice materialPrice) {

        return formatNumber(materialPrice.getMaterialPrice().doubleValue());
    }

    /**
     * Formats a number for display.
     */
    public static String formatNumber(double number) {

        String formatText = DisplayFormat.formatShort(number);

        // The buffer adds nothing here; the result equals formatText.
        StringBuffer outBuffer = new StringBuffer(formatText);

        return outBuffer.toString();
    }

    /**
     * Formats a number followed by its unit and currency, as {@code <number> <unit>/<currency>}.
     */
    public static String formatNumberWithUnit(double number, String unit, String currency) {

        String formatText = formatNumber(number);

        // Unit and currency are trimmed; a null unit or currency throws.
        StringBuffer outBuffer = new StringBuffer(formatText)
                .append(" ")
                .append(unit.trim())
                .append("/")
                .append(currency.trim());

        return outBuffer.toString();
    }

    /**
     * Formats a material price's currency and unit, as {@code <currency>/<unit>}.
     */
    public static String formatUnitPair(MaterialPrice materialPrice) {
        return materialPrice.getCurrency().trim() + "/" + materialPrice.getUnit().trim();
    }
}
