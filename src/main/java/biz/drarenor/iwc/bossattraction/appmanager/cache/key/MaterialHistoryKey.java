/*
 * Builds cache and timestamp keys for a material's history from the type name, the material id and
 * the entry limit given to the constructor.
 */
package biz.drarenor.iwc.bossattraction.appmanager.cache.key;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;

public class MaterialHistoryKey implements CacheKey {
    private static final String typeName = RequestType.MATERIAL_HISTORY.name();
    private String materialId;
    private int limit;

    public MaterialHistoryKey(String id, int limit) {
        materialId = id;
        this.limit = limit;
    }

    @Override
    public String getKey() {
        // The limit is written as a decimal string, so a history fetched with limit 20 and one
        // fetched with limit 50 are stored under different keys.
        return CacheKeys.cacheKey(typeName, materialId, String.valueOf(limit));
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeName, materialId, String.valueOf(limit));
    }

    public static String keyPrefix(String id) {
        return CacheKeys.timeStampKey(typeName, id);
    }

}
