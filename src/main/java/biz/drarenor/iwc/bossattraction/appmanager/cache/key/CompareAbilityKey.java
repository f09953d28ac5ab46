/*
 * Builds the cache and timestamp keys for ability-comparison responses from the type name plus
 * company, industry and period, so each combination is cached and timed separately.
 */
package biz.drarenor.iwc.bossattraction.appmanager.cache.key;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;

public class CompareAbilityKey implements CacheKey {
    private static final String typeName = RequestType.COMPARE_ABILITY.name();
    private String companyId;
    private String industryId;
    private String period;

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(typeName, companyId, industryId, period);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeName, companyId, industryId, period);
    }

    /**
     * Timestamp key from the type name only, usable as the prefix argument of ResponseCache's
     * removal methods.
     */
    public static String typePrefix() {
        return CacheKeys.timeStampKey(typeName);
    }

}
