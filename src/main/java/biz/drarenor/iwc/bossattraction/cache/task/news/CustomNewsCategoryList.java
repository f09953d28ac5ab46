/*
 * Caches the custom news category filter as a JSON string in appCache under one fixed key.
 * handleResult casts the result and saves its gson form. handleEmpty deletes the entry. get
 * delegates to loadCached, which loads and parses the text. With no fields besides the static
 * name, every instance addresses the same entry.
 */
package biz.drarenor.iwc.bossattraction.cache.task.news;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategoryFilter;

public class CustomNewsCategoryList extends CachedTask implements CacheKey {

    private static final String key = RequestType.CUSTOM_NEWS_CATEGORY_LIST_KEY.name();

    @Override
    protected void handleResult(Object result) {
        // A result of any other type throws ClassCastException here before anything is saved.
        KeywordCategoryFilter response = (KeywordCategoryFilter) result;
        storeResponse(response);
    }

    protected void storeResponse(KeywordCategoryFilter response) {
        // Serializes with gson and overwrites whatever was stored under this key.
        appCache.save(this, gson.toJson(response));
    }

    @Override
    public Object get() {
        return loadCached();
    }

    @Override
    protected void handleEmpty() {
        // Clears the entry so that an empty fetch does not leave the previous filter behind.
        appCache.remove(this);
    }

    public KeywordCategoryFilter loadCached() {
        // A null load becomes the text "null" through String.valueOf before it reaches gson.
        String data = String.valueOf(appCache.load(this));
        return gson.fromJson(data, KeywordCategoryFilter.class);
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
        // Same as the prefix key, because there is nothing narrower to group by.
        return CacheKeys.timeStampKey(this.key);
    }
}
