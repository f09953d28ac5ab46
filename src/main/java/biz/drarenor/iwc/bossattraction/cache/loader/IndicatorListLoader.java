/*
 * Caches one CategoryListResponse as JSON under a key made of the request type and the given key.
 * handleResult casts the result and stores it through deliverResult. get and loadCached parse the
 * stored text back, and handleEmpty removes the entry. No project name enters these keys.
 */
package biz.drarenor.iwc.bossattraction.cache.loader;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.CacheStore;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.JsonUtil;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.CategoryListResponse;

public class IndicatorListLoader extends CachedTask implements CacheKey{

    private static final String typeKey = RequestType.INDICATOR_LIST.name();
    private String key;

    public IndicatorListLoader(String key) {
        this.key = key;
    }

    @Override
    protected void handleResult(Object result) {
        // A result of any other type throws ClassCastException here.
        deliverResult((CategoryListResponse) result);
    }

    @Override
    public Object get() {
        return loadCached();
    }

    protected void deliverResult(CategoryListResponse response) {
        CacheStore.store(this, JsonUtil.toJson(response));
    }

    @Override
    protected void handleEmpty() {
        CacheStore.remove(this);
    }

    public CategoryListResponse loadCached() {
        Object obj = CacheStore.load(this);
        // With no stored entry, the caller gets null.
        if (obj == null) return null;

        String cached = String.valueOf(obj);
        return JsonUtil.fromJson(cached, CategoryListResponse.class);
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(typeKey, key);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeKey, key);
    }

    @Override
    public String getPartialKey() {
        // The partial key holds only the type name, so it is the same whatever key the loader was
        // given.
        return CacheKeys.timeStampKey(typeKey);
    }

}
