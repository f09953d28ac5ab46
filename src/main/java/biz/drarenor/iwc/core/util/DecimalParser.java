/*
 * Turns numeric strings into BigDecimal or double values, using zero for null or unparsable text.
 * It also turns a string quotient or change ratio into display text through DisplayFormat,
 * returning "-" when input is missing, malformed or divides by zero.
 */
package biz.drarenor.iwc.core.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalParser {

    /**
     * Zero is also the result for null and malformed input, so callers cannot tell a real "0" from
     * bad text.
     */
    public static BigDecimal parseDecimal(String origin) {
        if (origin == null) {
            return BigDecimal.ZERO;
        } else {
            try {
                return new BigDecimal(origin);
            } catch (NumberFormatException e) {
                return BigDecimal.ZERO;
            }
        }
    }

    public static double parseDouble(String origin) {
        double result;

        try {
            result = Double.parseDouble(origin);
        } catch (NumberFormatException | NullPointerException e) {
            result = 0d;
        }

        return result;

    }

    public static String divideFormatted(String numberString, int divisor) {

        if (numberString == null) {
            return "-";
        }

        try {
            BigDecimal number = new BigDecimal(numberString);
            // Example: "12345" with divisor 100 gives 123.4500, which the integer pattern shows as
            // "123"; a divisor of 0 throws ArithmeticException, which the catch turns into "-".
            BigDecimal result = number.divide(new BigDecimal(divisor),
                4, RoundingMode.HALF_DOWN);
            return DisplayFormat.formatIntegerDecimal(result);
        } catch (Exception e) {
            return "-";
        }
    }

    public static String formatChangeRate(String origin, String reference) {

        try {
            BigDecimal originValue = new BigDecimal(origin);
            BigDecimal referenceValue = new BigDecimal(reference);

            // Example: origin "110" and reference "100" give 10 / 100 = 0.1000, shown as "10.00%";
            // a zero reference or a null string is caught below and gives "-".
            BigDecimal result = originValue.subtract(referenceValue)
                    .divide(referenceValue,
                            4, RoundingMode.HALF_DOWN);
            return DisplayFormat.formatPercentDecimal(result);
        } catch (Exception e) {
            return "-";
        }
    }
}
