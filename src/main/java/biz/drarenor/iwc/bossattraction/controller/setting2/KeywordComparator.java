/*
 * Compares locale strings by mapping each one to a DataRegion through fromLocale. A
 * case-insensitive keyword match overrides the region rules, and compare casts both arguments to
 * String.
 */
package biz.drarenor.iwc.bossattraction.controller.setting2;

import biz.drarenor.iwc.bossattraction.common.DataRegion;

import java.util.Comparator;

public class KeywordComparator implements Comparator {
    private String keyword;

    public KeywordComparator(String keyword) {
        this.keyword = keyword;
    }

    // The keyword sorts first, "All" sorts last, the rest by region order
    public int compareByKeyword(String locale1, String locale2) {
        // The keyword checks run first, so the keyword outranks All, and two keyword strings give
        // -1 in either order.
        if (locale1.equalsIgnoreCase(keyword)) return -1;
        if (locale2.equalsIgnoreCase(keyword)) return 1;

        DataRegion region1 = DataRegion.fromLocale(locale1);
        int weight1 = region1.ordinal();

        DataRegion region2 = DataRegion.fromLocale(locale2);
        int weight2 = region2.ordinal();

        if ((region1 == DataRegion.All) && (region2 != DataRegion.All)) return 1;
        if ((region1 != DataRegion.All) && (region2 == DataRegion.All)) return -1;

        // Difference of ordinals, for example positions 2 and 5 give -3; enum ordinals are small,
        // so this cannot overflow.
        return weight1 - weight2;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByKeyword((String) o1, (String) o2);
    }
}
