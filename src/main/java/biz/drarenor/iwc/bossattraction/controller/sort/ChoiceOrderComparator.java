/*
 * Orders industries by the position of their id in a given list: listed ids come first in list
 * order, and unlisted ones come after.
 */
package biz.drarenor.iwc.bossattraction.controller.sort;

import java.util.Comparator;
import java.util.List;

import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustry;

/**
 * by sort order Comparator
 *
 */
public class ChoiceOrderComparator implements Comparator<StockIndustry> {

    public ChoiceOrderComparator(List<String> order) {
        this.order = order;
    }

    private List<String> order;

    @Override
    public int compare(StockIndustry lhs, StockIndustry rhs) {
        return compareByOrder(lhs, rhs);
    }

    /**
     * With order [a, b, c], c vs a gives 2 - 0 = 2, so a sorts first. An unlisted id vs b gives 1,
     * so b sorts first. Two unlisted ids tie at 0 and keep their order under a stable sort. A null
     * order makes every pair equal.
     */
    public int compareByOrder(StockIndustry lhs, StockIndustry rhs) {

        if (null == this.order) {
            return 0;
        }

        int lhsIndex = this.order.indexOf(lhs.getStockIndustryId());
        int rhsIndex = this.order.indexOf(rhs.getStockIndustryId());

        if (lhsIndex < 0 && rhsIndex < 0) {
            return 0;
        }

        if (lhsIndex < 0 && rhsIndex >= 0 ) {
            return 1;
        }

        if (lhsIndex >= 0 && rhsIndex < 0) {
            return -1;
        }

        return lhsIndex - rhsIndex;
    }
}
