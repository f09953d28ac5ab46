package biz.drarenor.iwc.bossattraction.settings;

import biz.drarenor.iwc.core.util.StringUtils;

/**
 * Small text helpers for labels.
 */
public class LabelUtils {

    /**
     * Returns the second underscore-separated part, or the whole string if no underscore exists.
     */
    public static String extractSuffix(String displayText) {

        if (displayText == null) {
            return "";

        } else if (displayText.contains("_")) {
            // Only the second part is returned, e.g. "a_b_c" gives "b"; "a_" splits into one
            // element, so indexing [1] throws.
            String[] array = displayText.split("_");

            return array[1];

        } else {
            return displayText;
        }
    }

    /**
     * Appends a count in parentheses to the label, or returns the label unchanged when the count
     * is absent or {@code "0"}.
     */
    public static String appendCountSuffix(String label, String countText) {

        // An empty count and the exact string "0" both leave the label without a suffix; "00"
        // still gets one.
        if (StringUtils.isEmpty(countText) ||
                countText.equals("0")) {

            return label;

        } else {
            return label + "(" + countText + ")";
        }
    }
}
