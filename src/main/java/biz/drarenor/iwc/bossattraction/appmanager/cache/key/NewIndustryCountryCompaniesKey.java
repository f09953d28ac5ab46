/*
 * Builds cache and timestamp keys for a country's new-industry company list from the type name,
 * the literal "v2.0", and the version and country code given to the constructor.
 */
package biz.drarenor.iwc.bossattraction.appmanager.cache.key;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;

public class NewIndustryCountryCompaniesKey implements CacheKey {
    private static final String typeName = RequestType.NEW_INDUSTRY_COUNTRY_COMPANIES.name();
    private String version;
    private String countryCode;

    public NewIndustryCountryCompaniesKey(String version, String countryCode) {
        this.version = version;
        this.countryCode = countryCode;
    }

    @Override
    public String getKey() {
        // The fixed "v2.0" segment comes before the version argument; both keys must keep the same
        // order to stay paired.
        return CacheKeys.cacheKey(typeName, "v2.0", version, countryCode);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeName, "v2.0", version, countryCode);
    }

}
