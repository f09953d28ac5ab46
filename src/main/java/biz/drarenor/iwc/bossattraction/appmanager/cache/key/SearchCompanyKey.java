/*
 * Builds cache and timestamp keys for a company search from the type name and the keyword, so each
 * distinct keyword is cached and timed on its own.
 */
package biz.drarenor.iwc.bossattraction.appmanager.cache.key;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;

public class SearchCompanyKey implements CacheKey {
    private static final String typeName = RequestType.SEARCH_COMPANY.name();
    private String keyword;

    public SearchCompanyKey(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(typeName, keyword);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeName, keyword);
    }
}
