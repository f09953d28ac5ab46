/*
 * Caches the full material list as a JSON string in appCache under one fixed key. A result arrives
 * through handleResult, is cast, serialized with gson and saved. An empty result removes the
 * entry. get and loadCached read the string back and parse it. With no constructor parameters,
 * every instance maps to the same entry.
 */
package biz.drarenor.iwc.bossattraction.cache.task.material;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialListResponse;

public class AllMaterials extends CachedTask implements CacheKey {

    private static final String key = RequestType.ALL_MATERIALS.name();

    @Override
    protected void handleResult(Object result) {
        // The cast throws ClassCastException if the result is anything other than a
        // MaterialListResponse.
        MaterialListResponse response = (MaterialListResponse) result;
        storeResponse(response);
    }

    @Override
    protected void handleEmpty() {
        // Removes the stored entry so that later loads see no cached list instead of stale data.
        appCache.remove(this);
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(this.key);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(this.key);
    }

    @Override
    public String getPartialKey() {
        // Identical to the prefix key, because this task has no parameters to narrow it.
        return CacheKeys.timeStampKey(this.key);
    }

    public MaterialListResponse loadCached() {
        // String.valueOf turns a null load into the text "null" before parsing, rather than
        // passing null to gson.
        String data = String.valueOf(appCache.load(this));
        return gson.fromJson(data, MaterialListResponse.class);
    }

    protected void storeResponse(MaterialListResponse response) {
        appCache.save(this, gson.toJson(response));
    }

    @Override
    public Object get() {
        return loadCached();
    }
}
