package biz.drarenor.iwc.bossattraction.appmanager.cache.key;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;

/**
 * The company list of one industry in one country. Without the "v2.0" segment, so these entries
 * stay apart from the country companies cache that shares the type name.
 */
public class CompanyListKey implements CacheKey {
    private static final String typeName = RequestType.NEW_INDUSTRY_COUNTRY_COMPANIES.name();
    private String countryCode;
    private String industry;

    public CompanyListKey(String countryCode, String industry) {
        this.countryCode = countryCode;
        this.industry = industry;
    }

    @Override
    public String getKey() {
        // Type name, country code and industry make up the key, so each country and industry pair
        // has its own entry.
        return CacheKeys.cacheKey(typeName, countryCode, industry);
    }

    @Override
    public String getPrefixKey() {
        // Built from the same parts as getKey, so the timestamp matches this entry.
        return CacheKeys.timeStampKey(typeName, countryCode, industry);
    }
}
