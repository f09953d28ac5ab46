/*
 * Raw Comparator that orders DataRegion values by their locale strings. It delegates to a
 * KeywordComparator whose keyword is the locale of the region given at construction, so that
 * region sorts first.
 */
package biz.drarenor.iwc.bossattraction.controller.setting2;

import biz.drarenor.iwc.bossattraction.common.DataRegion;

import java.util.Comparator;

public class CategoryComparator implements Comparator {
    private DataRegion category;
    private KeywordComparator keywordComparator;

    public CategoryComparator(DataRegion category) {
        this.category = category;
        keywordComparator = new KeywordComparator(category.getLocale());
    }

    public int compareCategories(DataRegion c1, DataRegion c2) {
        return keywordComparator.compareByKeyword(c1.getLocale(), c2.getLocale());
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Arguments that are not DataRegion make the cast throw ClassCastException.
        return compareCategories((DataRegion) o1, (DataRegion) o2);
    }
}
