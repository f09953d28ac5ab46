/*
 * Treats a string as blank when StringUtils.isEmpty accepts it or it is "N/A" or "-", ignoring
 * case.
 */
package biz.drarenor.iwc.core.util;

public class BlankChecker {

    public static boolean isEmptyValue(String content) {
        return StringUtils.isEmpty(content)
            || content.equalsIgnoreCase("N/A")
            || content.equalsIgnoreCase("-");
    }
}
