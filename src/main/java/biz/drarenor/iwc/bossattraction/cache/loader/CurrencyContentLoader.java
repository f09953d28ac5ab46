/*
 * Caches one exchange-rate response as JSON in CacheStore, under keys built from the request type,
 * the given key and the current project name. handleResult casts the result and stores it through
 * deliverResult. get and loadCached read the stored text back and parse it into ExchangeRateData,
 * and handleEmpty deletes the entry.
 */
package biz.drarenor.iwc.bossattraction.cache.loader;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.CacheStore;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.JsonUtil;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRateData;
import biz.drarenor.iwc.core.util.ViewUtils;

public class CurrencyContentLoader extends CachedTask implements CacheKey{

    /**
     * The request type name is the first part of every key this loader builds.
     */
    private static final String typeKey = RequestType.CURRENCY_CONTENT.name();
    private String key;

    public CurrencyContentLoader(String key) {
        this.key = key;
    }

    @Override
    protected void handleResult(Object result) {
        // A result that is not ExchangeRateData throws ClassCastException at this cast.
        deliverResult((ExchangeRateData) result);
    }

    @Override
    public Object get() {
        return loadCached();
    }

    public String getKey2() {
        return key;
    }

    public void deliverResult(ExchangeRateData response) {
        CacheStore.store(this, JsonUtil.toJson(response));
    }

    @Override
    protected void handleEmpty() {
        CacheStore.remove(this);
    }

    public ExchangeRateData loadCached() {
        Object obj = CacheStore.load(this);
        // Null means nothing is stored under this loader's key, and the caller gets null rather
        // than an empty object.
        if (obj == null) return null;

        // load returns Object, so the value is turned into text with String.valueOf before
        // parsing.
        String cached = String.valueOf(obj);
        return JsonUtil.fromJson(cached, ExchangeRateData.class);
    }

    @Override
    public String getKey() {
        // The project name makes one key map to a separate entry per project; getPartialKey leaves
        // it out.
        return CacheKeys.cacheKey(typeKey, key, ViewUtils.projectName(AppApplication.getAppContext()));
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeKey, key, ViewUtils.projectName(AppApplication.getAppContext()));
    }

    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(typeKey, key);
    }
}
