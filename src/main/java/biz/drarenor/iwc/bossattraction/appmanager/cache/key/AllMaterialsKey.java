/*
 * Builds the cache and timestamp keys for all-materials responses from the request type name and a
 * material id, through CacheKeys.
 */
package biz.drarenor.iwc.bossattraction.appmanager.cache.key;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;

public class AllMaterialsKey implements CacheKey {
    private static final String typeName = RequestType.ALL_MATERIALS.name();
    private String materialId;

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(typeName, materialId);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeName, materialId);
    }

    /**
     * Timestamp key from the type name alone, a string that can be passed to ResponseCache's
     * prefix removal methods.
     */
    public static String typePrefix() {
        return CacheKeys.timeStampKey(typeName);
    }

}
