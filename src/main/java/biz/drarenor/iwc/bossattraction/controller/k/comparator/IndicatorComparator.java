/*
 * Orders IndicatorValueItems by value, placing items with a null value after every item that has
 * one. The remaining items are sorted ascending when the sort key is "0" and descending for any
 * other key.
 */
package biz.drarenor.iwc.bossattraction.controller.k.comparator;

import java.util.Comparator;

import biz.drarenor.iwc.bossattraction.controller.compare.data.IndicatorValueItem;

public class IndicatorComparator implements Comparator {

    /**
     * Compared with equals in compareItems only when both values are non-null, so a null key
     * throws there but not before.
     */
    private String sortKey;

    public IndicatorComparator(String sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // This is a raw Comparator, so any element that is not an IndicatorValueItem fails here
        // with ClassCastException.
        return compareItems((IndicatorValueItem) o1, (IndicatorValueItem) o2);
    }

    public int compareItems(IndicatorValueItem o1, IndicatorValueItem o2) {
        // show all definite over null value
        if (o1.getValue() == null && o2.getValue() == null) {
            return 0;
        } else if (o1.getValue() == null && o2.getValue() != null) {
            return 1;
        } else if (o1.getValue() != null && o2.getValue() == null) {
            return -1;
        } else {
            // Example: values 3 and 5 give -1 under key "0", so 3 comes first, and 1 under any
            // other key, so 5 comes first.
            if (sortKey.equals("0")) {
                return compareAscending(o1, o2);
            } else {
                return compareDescending(o1, o2);
            }
        }
    }

    private int compareAscending(IndicatorValueItem o1, IndicatorValueItem o2) {
        if (o1.getValue() > o2.getValue()) {
            return 1;
        } else if (o1.getValue() < o2.getValue()) {
            return -1;
        } else {
            return 0;
        }
    }

    private int compareDescending(IndicatorValueItem o1, IndicatorValueItem o2) {
        if (o1.getValue() > o2.getValue()) {
            return -1;
        } else if (o1.getValue() < o2.getValue()) {
            return 1;
        } else {
            return 0;
        }
    }
}
