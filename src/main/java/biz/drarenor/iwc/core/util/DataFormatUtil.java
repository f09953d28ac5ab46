package biz.drarenor.iwc.core.util;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Number and date formats as the Kotlin screens name them; each is one of DisplayFormat's.
 */
public class DataFormatUtil {

    /**
     * Grouped, with up to five decimals, e.g. 1234.5 gives "1,234.5".
     */
    public static String formatDecimal(BigDecimal value) {
        // Same format as formatDecimal under DisplayFormat's name formatPrecise.
        return DisplayFormat.formatPrecise(value);
    }

    /**
     * Up to two decimals, as many as the value needs.
     */
    public static String formatWithDigits(BigDecimal value) {
        return DisplayFormat.formatWithDigits(value);
    }

    /**
     * Takes a float, so the value may already carry float rounding before it is formatted.
     */
    public static String formatAdaptiveFloat(float value) {
        return DisplayFormat.formatAdaptiveFloat(value);
    }

    public static String formatPercentDouble(BigDecimal value) {
        // Formats exactly as formatWithDigits does: up to two decimals.
        return DisplayFormat.formatWithDigits(value);
    }

    public static String formatPercentDecimal(BigDecimal value) {
        return DisplayFormat.formatPercentDecimal(value);
    }

    /**
     * The amount in thousands.
     */
    public static String formatAutoUnit(BigDecimal value) {
        return DisplayFormat.formatAutoUnit(value);
    }

    public static String formatAutoUnitString(String value) {
        return DisplayFormat.formatAutoUnitString(value);
    }

    /**
     * Grouped, without decimals.
     */
    public static String formatCurrency(BigDecimal value) {
        return DisplayFormat.formatCurrency(value);
    }

    public static String formatToMoneyFormNoDigit(BigDecimal value) {
        // Same format as formatCurrency: grouped, without decimals.
        return DisplayFormat.formatCurrency(value);
    }

    /**
     * An amount of dollars given as text, in thousands, grouped without decimals; text that is no
     * number (e.g. "-") is returned as it is.
     */
    public static String formatToMoneyNumberFormNoDigit(String value) {
        return DisplayFormat.formatThousandsString(value);
    }

    /**
     * Date and time of a moment in milliseconds, e.g. "2024/01/31 09:30".
     */
    public static String formatYMDHM2(long time) {
        // time is milliseconds since the epoch, as java.util.Date takes it.
        return DisplayFormat.formatSlashDateTime(new Date(time));
    }

    /**
     * "20240131" gives "2024/01/31"; text that is no such date gives "-".
     */
    public static String addDateSlash(String compactDate) {
        // Expects the eight digits year, month, day with no separators.
        return DisplayFormat.formatCompactDate(compactDate);
    }
}
