package biz.drarenor.iwc.core.util;

import java.math.BigDecimal;

/**
 * Number parsing for values the web service sends as text.
 */
public class NumberUtil {

    /**
     * The value of the text; null or text that is not a number gives zero.
     */
    public static BigDecimal getBigDecimal(String value) {
        // Zero rather than null, so callers can add results without a null check.
        return DecimalParser.parseDecimal(value);
    }
}
