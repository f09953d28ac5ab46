/*
 * Orders MaterialPrice items by the position of their material id in a given list. Listed ids sort
 * by index, and unlisted ids come after all listed ones. For example, with order [A, B], B versus
 * A gives 1 - 0 = 1, so A comes first. X versus A gives 1, so X comes last.
 */
package biz.drarenor.iwc.bossattraction.notification;

import biz.drarenor.iwc.core.restful.external.material.model.MaterialPrice;

import java.util.Comparator;
import java.util.List;

/**
 * The Comparator is raw, so compare casts both arguments and fails on anything that is not a
 * MaterialPrice.
 */
public class ItemOrderComparator implements Comparator {
    List<String> order;

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareItems((MaterialPrice) o1, (MaterialPrice) o2);
    }

    public ItemOrderComparator(List<String> order) {
        this.order = order;
    }

    public int compareItems(MaterialPrice mp1, MaterialPrice mp2) {
        // With no order list, every pair compares equal, which leaves a stable sort's order
        // unchanged.
        if (order == null) {
            return 0;
        }
        int index1 = order.indexOf(mp1.getMaterialId());
        int index2 = order.indexOf(mp2.getMaterialId());
        if (index1 < 0 && index2 < 0)
            return 0;
        if (index1 < 0 && index2 >= 0)
            return 1;
        if (index1 >= 0 && index2 < 0)
            return -1;
        return index1 - index2;
    }

}
