package biz.drarenor.iwc.bossattraction.controller.common;

import java.util.Comparator;

/**
 * Orders region locales so the default region comes first; every other region keeps its place,
 * since a stable sort leaves equal elements in their given order.
 */
public class RegionComparator implements Comparator<String> {
    private final String defaultRegion;

    public RegionComparator(String defaultRegion) {
        this.defaultRegion = defaultRegion;
    }

    @Override
    public int compare(String first, String second) {
        // A null never matches, even when defaultRegion is null, so null entries sort like any
        // other non-default region.
        boolean firstIsDefault = first != null && first.equals(defaultRegion);
        boolean secondIsDefault = second != null && second.equals(defaultRegion);
        // Both default or both not: they compare equal, so a stable sort keeps their order. With
        // default "B", [A, B, C] sorts to [B, A, C].
        if (firstIsDefault == secondIsDefault) {
            return 0;
        }
        return firstIsDefault ? -1 : 1;
    }
}
