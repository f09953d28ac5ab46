/*
 * Caches one custom news keyword category, identified by a numeric detail id, as JSON in appCache.
 * The id is turned into a string for every key, so each id gets its own entry, and the prefix and
 * partial keys coincide. Results are cast and saved in handleResult. Empty results remove the
 * entry. get returns the parsed cached value through loadCached.
 */
package biz.drarenor.iwc.bossattraction.cache.task.news;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategory;

public class CustomNewsDetail extends CachedTask implements CacheKey {

    private static final String key = RequestType.CUSTOM_NEWS_DETAIL_KEY.name();
    /**
     * Distinguishes entries: detail 12 and detail 13 produce different keys.
     */
    private int detailId;

    @Override
    protected void handleResult(Object result) {
        // Throws ClassCastException if the result is not a KeywordCategory.
        KeywordCategory response = (KeywordCategory) result;
        storeResponse(response);
    }

    public CustomNewsDetail(int detailId) {
        this.detailId = detailId;
    }

    protected void storeResponse(KeywordCategory response) {
        appCache.save(this, gson.toJson(response));
    }

    @Override
    public Object get() {
        return loadCached();
    }

    @Override
    protected void handleEmpty() {
        // Deletes only this detail's entry, since the key includes detailId.
        appCache.remove(this);
    }

    public KeywordCategory loadCached() {
        String data = String.valueOf(appCache.load(this));
        // Parses the loaded text; a null load is first turned into "null" by String.valueOf.
        return gson.fromJson(data, KeywordCategory.class);
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(this.key, String.valueOf(detailId));
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(this.key, String.valueOf(detailId));
    }

    @Override
    public String getPartialKey() {
        // Identical to the prefix key, because detailId is the only varying part.
        return CacheKeys.timeStampKey(this.key, String.valueOf(detailId));
    }
}
