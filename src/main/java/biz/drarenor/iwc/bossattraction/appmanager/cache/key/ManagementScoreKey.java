/*
 * Builds cache and timestamp keys for management-score responses from the type name, a company id
 * and a year; both keys use the same parts so they stay paired.
 */
package biz.drarenor.iwc.bossattraction.appmanager.cache.key;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;

public class ManagementScoreKey implements CacheKey {
    private static final String typeName = RequestType.MANAGEMENT_SCORE.name();
    private String companyId;
    private String year;

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(typeName, companyId, year);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeName, companyId, year);
    }

    /**
     * Timestamp key from the type name alone, for use with ResponseCache's prefix removal.
     */
    public static String typePrefix() {
        return CacheKeys.timeStampKey(typeName);
    }

}
