/*
 * Builds the cache entry key and its timestamp key for one country's industry list from the
 * request type name and the country code.
 */
package biz.drarenor.iwc.bossattraction.appmanager.cache.key;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;

/**
 * The industry list of one country; each country code gets its own entry and timestamp.
 */
public class IndustryListKey implements CacheKey {
    private static final String typeName = RequestType.INDUSTRY_COMMON_LIST.name();
    private String countryCode;

    public IndustryListKey(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(typeName, countryCode);
    }

    @Override
    public String getPrefixKey() {
        // This key holds the entry's save time; CacheStore.removeByPrefix drops such keys so their
        // entries count as expired.
        return CacheKeys.timeStampKey(typeName, countryCode);
    }
}
