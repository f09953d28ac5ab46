/*
 * Builds cache and timestamp keys for one material's content of one type, from the type name, the
 * material id and the content type given to the constructor.
 */
package biz.drarenor.iwc.bossattraction.appmanager.cache.key;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;

public class MaterialContentKey implements CacheKey {
    private static final String typeName = RequestType.MATERIAL_CONTENT.name();
    private String materialId;
    private String contentType;

    public MaterialContentKey(String id, String contentType) {
        materialId = id;
        this.contentType = contentType;
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(typeName, materialId, contentType);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeName, materialId, contentType);
    }

    /**
     * Timestamp key from the type name and a material id, without any content type, for passing to
     * ResponseCache's prefix removal methods.
     */
    public static String keyPrefix(String id) {
        return CacheKeys.timeStampKey(typeName, id);
    }

}
