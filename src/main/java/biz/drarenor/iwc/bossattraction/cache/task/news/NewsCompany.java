/*
 * Caches the news keyword filter for one company as JSON in appCache. All three keys are built
 * from companyKey alone, without the request name held in key. Two instances with the same
 * companyKey therefore share one entry. handleResult casts and saves the result, handleEmpty
 * removes the entry, and get parses the stored text through loadCached.
 */
package biz.drarenor.iwc.bossattraction.cache.task.news;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.external.news2.KeywordFilter;

public class NewsCompany extends CachedTask implements CacheKey {

    /**
     * An instance field, unlike the static names in the sibling tasks; the key methods below do
     * not read it.
     */
    private final String key = RequestType.NEWS_COMPANY_KEY.name();
    private String companyKey;

    @Override
    protected void handleResult(Object result) {
        // Any result that is not a KeywordFilter makes this cast throw ClassCastException.
        KeywordFilter response = (KeywordFilter) result;
        storeResponse(response);
    }

    public NewsCompany(String companyKey) {
        this.companyKey = companyKey;
    }

    protected void storeResponse(KeywordFilter response) {
        appCache.save(this, gson.toJson(response));
    }

    @Override
    protected void handleEmpty() {
        // Removes the company's entry when an empty result arrives.
        appCache.remove(this);
    }

    @Override
    public Object get() {
        return loadCached();
    }

    public KeywordFilter loadCached() {
        String data = String.valueOf(appCache.load(this));
        // The loaded object goes through String.valueOf, so null becomes the text "null" before
        // gson parses it.
        return gson.fromJson(data, KeywordFilter.class);
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(companyKey);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(companyKey);
    }

    @Override
    public String getPartialKey() {
        // Same single part as the prefix key, so the partial key groups nothing wider than one
        // company.
        return CacheKeys.timeStampKey(companyKey);
    }
}
