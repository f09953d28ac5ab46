/*
 * Builds cache and timestamp keys for an industry's list from the type name, the literal segment
 * "v2.0" and the industry code given to the constructor.
 */
package biz.drarenor.iwc.bossattraction.appmanager.cache.key;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;

public class IndustryIwcListKey implements CacheKey {
    private static final String typeName = RequestType.INDUSTRY_IWC_LIST.name();
    private String industryCode;

    public IndustryIwcListKey(String industryCode) {
        this.industryCode = industryCode;
    }

    @Override
    public String getKey() {
        // Changing the "v2.0" segment here or in getPrefixKey leaves existing entries unreachable,
        // so both must stay equal.
        return CacheKeys.cacheKey(typeName, "v2.0", industryCode);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeName, "v2.0", industryCode);
    }
}
