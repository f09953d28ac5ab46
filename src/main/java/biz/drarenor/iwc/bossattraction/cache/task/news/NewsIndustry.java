/*
 * Caches the news category filter for an industry id on the current device as JSON in appCache.
 * The full and prefix keys combine request name, industry id and getDeviceId(). The partial key
 * leaves out the device, so it groups one industry across devices. Results are cast and saved.
 * Empty results remove the entry. get parses the stored text.
 */
package biz.drarenor.iwc.bossattraction.cache.task.news;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.external.news2.CategoryFilter;

public class NewsIndustry extends CachedTask implements CacheKey {

    private final String key = RequestType.NEWS_INDUSTRY_KEY.name();
    /**
     * Defaults to 0, so the no-arg constructor keys the entry under "0". Only passing null
     * explicitly makes it null.
     */
    private Integer industryId = 0;

    @Override
    protected void handleResult(Object result) {
        // Throws ClassCastException for any result that is not a CategoryFilter.
        CategoryFilter response = (CategoryFilter) result;
        storeResponse(response);
    }

    public NewsIndustry() {
    }

    public NewsIndustry(Integer industryId) {
        this.industryId = industryId;
    }

    public void storeResponse(CategoryFilter response) {
        appCache.save(this, gson.toJson(response));
    }

    @Override
    protected void handleEmpty() {
        appCache.remove(this);
    }

    @Override
    public Object get() {
        return loadCached();
    }

    public CategoryFilter loadCached() {
        String data = String.valueOf(appCache.load(this));
        return gson.fromJson(data, CategoryFilter.class);
    }

    @Override
    public String getKey() {
        // With a null id, String.valueOf yields the text "null" here, while the partial key drops
        // the id entirely.
        return CacheKeys.cacheKey(key, String.valueOf(industryId), getDeviceId());
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(key, String.valueOf(industryId),
                                      getDeviceId());
    }

    @Override
    public String getPartialKey() {
        // The null branch leaves only the request name, which covers every industry's partial key
        // prefix.
        if (industryId == null) {
            return CacheKeys.timeStampKey(key);
        }
        return CacheKeys.timeStampKey(key, String.valueOf(industryId));
    }
}
