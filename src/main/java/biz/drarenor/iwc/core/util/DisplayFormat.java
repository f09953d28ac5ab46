/*
 * Formats dates, numbers, money, percentages and amounts into display strings, mostly through
 * static SimpleDateFormat and DecimalFormat instances with fixed patterns. String inputs are
 * parsed to BigDecimal and passed on to the BigDecimal formatters. Amounts scaled to thousands go
 * through getCurrencyFormat, and ratio output goes through significantScale and
 * decimalFormatWithMinDigits. Two shared formats, optionalDecimalFormat and groupedFormat, have
 * their fraction-digit limits rewritten on every call before use, so each call sets the state it
 * formats with. Android Context resources supply the relative-time units and the templated date
 * strings.
 */
package biz.drarenor.iwc.core.util;

import android.content.Context;

import biz.drarenor.iwc.core.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DisplayFormat {

    // date-time format
    // @formatter:off
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat slashDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    private static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    private static SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    private static SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM/dd");
    private static SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");

    // number format
    private static DecimalFormat preciseNumberFormat = new DecimalFormat("#,###,###,###,##0.#####");
    /**
     * Always two decimals with grouping, so 1234.5 becomes "1,234.50".
     */
    private static DecimalFormat moneyFormat = new DecimalFormat("#,###,###,###,##0.00");
    private static DecimalFormat oneDecimalFormat = new DecimalFormat("#,###,###,###,##0.0");
    /**
     * The % suffix makes DecimalFormat multiply by 100, so 0.125 becomes "12.50%".
     */
    private static DecimalFormat percentFormat = new DecimalFormat("#0.00%");
    /**
     * Quoting the percent sign makes it a literal, so the value is not scaled: 12.5 becomes
     * "12.50%".
     */
    private static DecimalFormat quotedPercentFormat = new DecimalFormat("#0.00'%'");
    private static DecimalFormat integerFormat = new DecimalFormat("#,###,###,###,##0");
    /**
     * Shared and mutated: decimalFormatWithMinDigits rewrites its minimum fraction digits before
     * every use, while the pattern keeps the maximum at two.
     */
    private static DecimalFormat optionalDecimalFormat = new DecimalFormat("0.##");
    /**
     * Same pattern as integerFormat, but kept separate because getGroupedFormat overwrites its
     * fraction-digit limits on each call.
     */
    private static DecimalFormat groupedFormat = new DecimalFormat("#,###,###,###,##0");
    /**
     * No grouping and no fraction digits, so "12345.6" becomes "12346".
     */
    private static DecimalFormat plainIntegerFormat = new DecimalFormat("0");

    //@formatter:on

    //region -- date-time --

    /**
     * e.g. "2024-03-31".
     */
    public static String formatDate(Date date) {
        return dateFormat.format(date);
    }

    public static String formatYear(Date date) {
        return yearFormat.format(date);
    }

    public static String formatMonth(Date date) {
        return monthFormat.format(date);
    }

    public static String formatDateWithSeparators(Date date, String yearMonthSeparator,
                                                  String monthDaySeparator,
                                                  String dayHourSeparator) {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy" + yearMonthSeparator + "MM" + monthDaySeparator + "dd" + dayHourSeparator);
        return format.format(date);
    }

    public static String formatYearMonth(Date date, String yearMonthSeparator,
                                         String yearHourSeparator) {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy" + yearMonthSeparator + "M" + yearHourSeparator);
        return format.format(date);
    }

    public static String formatDateOrDash(Long time) {
        if (time == null) {
            return "-";
        }

        // The Long is treated as epoch milliseconds.
        return formatSlashDate(new Date(time));
    }

    public static String formatSlashDate(Date time) {
        return slashDateFormat.format(time);
    }

    public static String formatMonthDay(Date time) {
        return monthDayFormat.format(time);
    }

    public static String formatDateTime(Date time) {
        return dateTimeFormat.format(time);
    }

    public static String formatSlashDateTimeMillis(long time) {
        return formatSlashDateTime(new Date(time));
    }

    public static String formatSlashDateTime(Date time) {
        return slashDateTimeFormat.format(time);
    }


    public static String formatDateWithResource(Context context, Date time, int format) {
        // The resource string is expected to hold one format argument, which receives the
        // slash-formatted date.
        return context.getString(format, formatSlashDate(time));
    }

    //endregion

    //region -- Integer --


    public static String formatInteger(float value) {
        // Rounds to a whole number with DecimalFormat's default half-even rounding, so 2.5 prints
        // "2" and 3.5 prints "4".
        return getIntegerFormat().format(value);
    }

    public static String formatIntegerDecimal(BigDecimal value) {
        return getIntegerFormat().format(value);
    }

    public static String formatIntegerString(String value) {
        // parseDecimal turns null or malformed text into zero, so such inputs print "0".
        return getIntegerFormat().format(DecimalParser.parseDecimal(value));
    }

    private static DecimalFormat getIntegerFormat() {
        return integerFormat;
    }

    //endregion

    //region -- money --

    public static String formatMoney(float money) {
        return moneyFormat.format(money);
    }

    public static String formatMoneyDecimal(BigDecimal money) {
        return moneyFormat.format(money);
    }

    public static String formatMoneyDouble(double money) {
        return moneyFormat.format(money);
    }

    public static String formatMoneyString(String money) {
        try {
            // Only NumberFormatException is caught; malformed text is returned unchanged rather
            // than formatted.
            return moneyFormat.format(new BigDecimal(money));
        } catch (NumberFormatException e) {
            return money;
        }
    }

    //endregion

    //region -- number --

    public static String formatPrecise(BigDecimal value) {
        return preciseNumberFormat.format(value);
    }

    /**
     * Round the BigDecimal (half up) to a number of decimals based on its magnitude:
     * - If value >= 10: keep 2 decimals (e.g., 123.456 -> 123.46)
     * - If value >= 1: keep 3 decimals (e.g., 1.23456 -> 1.235)
     * - If value >= 0.1: keep 4 decimals (e.g., 0.12345 -> 0.1235)
     * - If value < 0.1: keep 5 decimals (e.g., 0.012345 -> 0.01235)
     */
    public static BigDecimal roundByMagnitude(BigDecimal value) {
        // The thresholds are positive bounds, so every negative value falls through to the
        // five-decimal branch.
        if (value.compareTo(new BigDecimal("10")) >= 0) {
            return value.setScale(2, BigDecimal.ROUND_HALF_UP);
        } else if (value.compareTo(BigDecimal.ONE) >= 0) {
            return value.setScale(3, BigDecimal.ROUND_HALF_UP);
        } else if (value.compareTo(new BigDecimal("0.1")) >= 0) {
            return value.setScale(4, BigDecimal.ROUND_HALF_UP);
        } else {
            return value.setScale(5, BigDecimal.ROUND_HALF_UP);
        }
    }

    /**
     * Format a double number based on its magnitude, truncating the extra decimals:
     * - If value >= 10: 2 decimal places (e.g., 123.456 -> 123.45)
     * - If value >= 1: 3 decimal places (e.g., 1.23456 -> 1.234)
     * - If value >= 0.1: 4 decimal places (e.g., 0.12345 -> 0.1234)
     * - If value < 0.1: 5 decimal places (e.g., 0.012345 -> 0.01234)
     * Uses BigDecimal to avoid scientific notation.
     */
    public static String formatByMagnitude(double value) {
        // valueOf goes through Double.toString, so 0.1 becomes exactly 0.1 rather than its longer
        // binary expansion.
        BigDecimal bd = BigDecimal.valueOf(value);
        
        if (value >= 10) {
            // Keep 2 decimals for values >= 10
            return bd.setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
        } else if (value >= 1) {
            // Keep 3 decimals for values between 1 and 10
            return bd.setScale(3, BigDecimal.ROUND_DOWN).toPlainString();
        } else if (value >= 0.1) {
            // Keep 4 decimals for values between 0.1 and 1
            return bd.setScale(4, BigDecimal.ROUND_DOWN).toPlainString();
        } else {
            // For very small values (< 0.1), round up to 6 decimals then remove last digit
            String plainString = bd.setScale(6, BigDecimal.ROUND_UP).toPlainString();
            // Example: 0.0123451 rounds up to 0.012346, and cutting the last digit leaves
            // "0.01234". But 0.01234999 rounds up to 0.012350 and becomes "0.01235", so values
            // within a millionth below a five-decimal step move up to that step. Negative values
            // also land here.
            return plainString.substring(0, plainString.length() - 1);
        }
    }

    /**
     * Format a BigDecimal number based on its magnitude:
     * - If value >= 10: 2 decimal places, truncated (e.g., 123.456 -> 123.45)
     * - If value >= 1: 3 decimal places, truncated (e.g., 1.23456 -> 1.234)
     * - If value >= 0.1: 4 decimal places, truncated (e.g., 0.12345 -> 0.1234)
     * - If value < 0.1: 5 decimal places, rounded up (e.g., 0.012345 -> 0.01235)
     */
    public static String formatPlainByMagnitude(BigDecimal value) {

        // Unlike roundByMagnitude, the upper three bands truncate, while below 0.1 ROUND_UP moves
        // any nonzero remainder away from zero: 0.012341 becomes "0.01235".
        if (value.compareTo(BigDecimal.TEN) >= 0) {
            // keep 2 decimal places
            return value.setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
        } else if (value.compareTo(BigDecimal.ONE) >= 0) {
            // keep 3 decimal places
            return value.setScale(3, BigDecimal.ROUND_DOWN).toPlainString();
        } else if (value.compareTo(new BigDecimal("0.1")) >= 0) {
            // keep 4 decimal places
            return value.setScale(4, BigDecimal.ROUND_DOWN).toPlainString();
        } else {
            // keep 5 decimal places
            return value.setScale(5, BigDecimal.ROUND_UP).toPlainString();
        }
    }

    public static String formatAdaptive(double value) {
        DecimalFormat dff;

        // Adaptive decimal digits for specific value
        if (value < 0.1D) {
            // The bands are tested from small to large, so negatives take five decimals; a fresh
            // DecimalFormat is built per call, so 0.05 gives "0.05000" and 12.3 gives "12.30".
            dff = new DecimalFormat("##0.00000");
        } else if (value < 1.0D) {
            dff = new DecimalFormat("##0.0000");
        } else if (value < 10.0D) {
            dff = new DecimalFormat("##0.000");
        } else {
            dff = new DecimalFormat("##0.00");
        }


        return dff.format(value);
    }

    public static String formatAdaptiveFloat(float value) {
        double temp = value;
        int digits = countFractionDigits(temp);
        // Widening a float exposes its binary value: 1.1f becomes 1.100000023841858, whose long
        // fraction caps at two digits, so it prints "1.10". Meanwhile 1.5f prints "1.5" and 3f
        // prints "3".
        return decimalFormatWithMinDigits(digits).format(temp);
    }

    public static String formatAdaptiveDouble(double value) {
        return decimalFormatWithMinDigits(countFractionDigits(value)).format(value);
    }

    public static String formatWithDigits(BigDecimal value) {
        // significantScale picks the fewest decimals, from 0 to 2, that keep the value unchanged,
        // and that many decimals are then forced.
        return decimalFormatWithMinDigits(significantScale(value)).format(value);
    }

    public static String formatShort(double value) {
        // Uses its own instance, so minimum digits set through decimalFormatWithMinDigits never
        // leak in here: 2.50 prints "2.5".
        return shortDecimalFormat.format(value);
    }

    private static DecimalFormat shortDecimalFormat = new DecimalFormat("0.##");

    public static String formatShortFloat(float value) {
        return shortDecimalFormat.format(value);
    }

    public static String formatPercent(float value) {
        return getPercentFormat().format(value);
    }

    private static int countFractionDigits(double value) {
        Double doubleValue = Double.valueOf(value);
        String valueString = String.valueOf(value);
        int digits = 0;
        // Counts the characters after the dot in the Double.toString text, so "2.375" gives 3,
        // then caps the count at two; whole values keep 0.
        if (doubleValue.doubleValue() > doubleValue.intValue()) {
            int startFrom = valueString.indexOf(".") + 1;
            valueString = valueString.substring(startFrom);
            digits = valueString.length();
            digits = Math.min(2, digits);
        }

        return digits;
    }

    private static int significantScale(BigDecimal value) {
        int scale = 2;
        // Lowers the scale while rounding to one fewer decimal leaves the value equal. 12.30 gives
        // 1, because 12.30 equals 12.3 but 12.3 differs from 12. 5.00 reaches 0. 1.234 stays at 2,
        // because 1.23 differs from 1.2.
        while (value.setScale(scale, BigDecimal.ROUND_HALF_DOWN).compareTo(value.setScale(scale - 1, BigDecimal.ROUND_HALF_DOWN)) == 0) {
            scale--;
            if (scale <= 0) {
                break;
            }
        }

        return scale;
    }

    private static DecimalFormat decimalFormatWithMinDigits(int minDigits) {
        // Mutates the shared optionalDecimalFormat and returns it, so the setting stays until the
        // next call overwrites it.
        optionalDecimalFormat.setMinimumFractionDigits(minDigits);
        return optionalDecimalFormat;
    }


    //endregion

    //region -- percentage --

    public static String formatPercentDouble(double value) {
        return getPercentFormat().format(value);
    }

    public static String formatPercentDecimal(BigDecimal value) {
        return getPercentFormat().format(value);
    }

    private static DecimalFormat getPercentFormat() {
        return percentFormat;
    }

    public static String formatSignedQuotedPercent(double value) {
        if (value > 0) {
            // Zero and negatives get no added sign; negatives carry the minus from the pattern
            // itself.
            return "+" + getQuotedPercentFormat().format(value);
        } else {
            return getQuotedPercentFormat().format(value);
        }
    }


    private static DecimalFormat getQuotedPercentFormat() {
        return quotedPercentFormat;
    }

    //endregion

    //region -- grouped --

    public static String formatSignedGrouped(double value) {
        if (value > 0) {
            return "+" + formatGrouped(value);
        } else {
            return formatGrouped(value);
        }
    }

    public static String formatGrouped(double value) {
        // Example: 1234.5 yields 2 digits and prints "1,234.50", while 0.0045 yields 4 and prints
        // "0.0045".
        int digits = countSignificantDigits(value);
        return getGroupedFormat(digits).format(value);
    }

    private static DecimalFormat getGroupedFormat(int nonzeroDigits) {
        // The minimum is set first and the maximum after; countSignificantDigits never returns
        // less than two, so the maximum never drops below the minimum.
        groupedFormat.setMinimumFractionDigits(2);
        groupedFormat.setMaximumFractionDigits(nonzeroDigits);
        return groupedFormat;
    }

    private static int countSignificantDigits(double value) {
        Double objectValue = Double.valueOf(value);
        String valueString;
        if (value < 0.001) {
            // Below 0.001 Double.toString switches to exponent notation such as "1.0E-4", so a
            // fixed ten-decimal Locale.ROOT string keeps the digits scannable and the dot as
            // separator.
            valueString = String.format(java.util.Locale.ROOT, "%.10f", value);
        } else {
            valueString = String.valueOf(value);
        }

        int digits = 0;

        if (objectValue.doubleValue() != objectValue.intValue()) {
            int startFrom = valueString.indexOf(".");
            valueString = valueString.substring(startFrom);
            char[] valueArray = valueString.toCharArray();

            // First char is dot.
            for (int i = 1; i < valueArray.length; i++) {
                char e = valueArray[i];
                if (e != '0') {
                    // Keeps one digit past the first nonzero one: ".0045" finds '4' at index 3 and
                    // sets 4.
                    digits = i + 1;
                    break;
                }
            }
        }

        // At least 2 digits.
        digits = Math.max(2, digits);

        return digits;
    }

    //endregion

    //region -- others --

    public static String formatSixDecimals(BigDecimal origin) {
        // Up to six decimals, no grouping, trailing zeros dropped: 1.2300000 prints "1.23".
        DecimalFormat decimalFormat = new DecimalFormat("##0.######");
        return decimalFormat.format(origin);
    }

    public static String formatThousands(BigDecimal origin) {
        return formatCurrency(
                origin.divide(new BigDecimal(1000),
                    4, RoundingMode.HALF_DOWN));
    }

    public static String formatCurrencyString(String input) {
        String result;
        try {
            // Unlike formatMoneyString this drops all decimals and uses locale grouping; malformed
            // text comes back unchanged.
            result = getCurrencyFormat().format(new BigDecimal(input));
        } catch (NumberFormatException ex) {
            result = input;
        }
        return result;
    }

    public static String formatThousandsString(String input) {
        String result;
        try {
            BigDecimal target = new BigDecimal(input);

            final BigDecimal THOUSAND = new BigDecimal("1000");
            // Same result as formatThousands, but malformed text is returned as given instead of
            // propagating an exception.
            result =  getCurrencyFormat().format(target.divide(THOUSAND, 4, BigDecimal.ROUND_HALF_DOWN));
        } catch (NumberFormatException e) {
            result = input;
        }
        return result;
    }

    public static String concatWithAmount(String prefix, long amount) {
        return  prefix + formatCurrency(new BigDecimal(amount));
    }

    public static String concatWithAmountDecimal(String prefix, BigDecimal amount) {
        return  prefix + formatCurrency(amount);
    }

    public static String formatCurrency(BigDecimal origin) {
        DecimalFormat decimalFormat = getCurrencyFormat();
        return decimalFormat.format(origin);
    }

    public static String formatCurrencyFloat(float origin) {
        DecimalFormat decimalFormat = getCurrencyFormat();
        return decimalFormat.format(origin);
    }

    public static String formatCurrencyInt(int origin) {
        DecimalFormat decimalFormat = getCurrencyFormat();
        return decimalFormat.format(origin);
    }

    public static DecimalFormat getCurrencyFormat() {
        // Built fresh on every call from the default locale, so grouping and negative style follow
        // the device locale, and changes a caller makes to the returned instance affect no one
        // else.
        DecimalFormat currencyFormat = (DecimalFormat) NumberFormat.getCurrencyInstance();
        DecimalFormatSymbols dfs = currencyFormat.getDecimalFormatSymbols();
        // Blanking the symbol keeps the locale's currency layout, such as grouping and the
        // negative form, without showing a currency sign.
        dfs.setCurrencySymbol("");
        currencyFormat.setDecimalFormatSymbols(dfs);
        // Zero fraction digits means whole units only, with DecimalFormat's default half-even
        // rounding, so 2.5 becomes "2".
        currencyFormat.setMaximumFractionDigits(0);
        return currencyFormat;
    }

    //endregion


    public static String formatPlainIntegerString(String input) {

        try {
            return plainIntegerFormat.format(new BigDecimal(input));
        } catch (NumberFormatException e) {
            return input;
        }
    }


    public static String formatAutoUnitString(String input) {
        String result;

        try {
            result = formatAutoUnit(new BigDecimal(input));
        } catch (NumberFormatException e) {
            result = input;
        }
        return result;
    }

    public static String formatAutoUnit(BigDecimal origin) {
        final BigDecimal THOUSAND = new BigDecimal("1000");
        if (origin.compareTo(BigDecimal.ZERO) == 0) {
            // Zero prints "0". Magnitudes below a thousand are shown in thousands to three
            // decimals, so 250 gives "0.250". Larger magnitudes go through formatThousands, so
            // 12345 gives "12".
            return "0";
        } else if (origin.abs().compareTo(THOUSAND) < 0) {
            /* return origin / 1000 with 3 digits*/
            return origin.divide(THOUSAND, 3, BigDecimal.ROUND_HALF_DOWN).toPlainString();
        } else {
            return formatThousands(origin);
        }
    }



    public static String formatRelativeTime(Context context, long time) {
        final String[] units = context.getResources().getStringArray(R.array.date_diff_unit);

        // A time in the future gives a negative difference and so takes the first branch.
        final long diff = System.currentTimeMillis() - time;
        // Under an hour maps to R.string.just. Hours and days are floored by integer division, so
        // 5.9 hours shows "5" plus units[2]. Seven days or more fall back to the slash date.
        if (diff < 1 * 60 * 60 * 1000) {
            return context.getString(R.string.just);
        }

        long hours = diff / (1 * 60 * 60 * 1000);
        if (hours < 24) {
            return hours + units[2];
        }

        long day = diff / (24 * 60 * 60 * 1000);
        if (day < 7) {
            return day + units[3];
        }

        return formatDateOrDash(time);
    }

    public static String formatRatioPercent(String a, String b) {

        if (a == null || b == null) {
            return "-";
        }

        try {
            // b goes through parseDecimal, so a malformed or zero b gives "-", while a malformed a
            // throws from new BigDecimal and is caught below.
            BigDecimal origin = DecimalParser.parseDecimal(b);

            if (origin.compareTo(BigDecimal.ZERO) == 0) {
                return "-";
            }

            // Example: a "1" and b "3" give 100 / 3 = 33.3333, significantScale picks 2, and the
            // result is "33.33%".
            BigDecimal percent = new BigDecimal(a).multiply(new BigDecimal(100))
                .divide(origin, 4, BigDecimal.ROUND_HALF_DOWN);

            return formatWithDigits(percent) + "%";
        } catch (NumberFormatException e) {
            return "-";
        }
    }

    public static String formatCompactDate(String compactDateString) {
        try {
            // The yyyyMMdd text is parsed into a Date and reprinted with slashes; text that fails
            // to parse is logged and shown as "-".
            java.util.Date date = compactDateFormat.parse(compactDateString);
            return formatSlashDate(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "-";
        }
    }

}
