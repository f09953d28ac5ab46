/*
 * Caches one IndustryResponse as JSON under a key built from the request type and the hashCode of
 * an IndustryQuery. handleResult casts the result and stores it through deliverResult. get and
 * loadCached parse the stored text back, and handleEmpty removes the entry. refresh clears every
 * entry under the type-only partial key.
 */
package biz.drarenor.iwc.bossattraction.cache.loader;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.CacheStore;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.JsonUtil;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.industry.model.IndustryQuery;
import biz.drarenor.iwc.core.restful.financial.industry.model.IndustryResponse;

public class MgmtScoreRankLoader extends CachedTask implements CacheKey{

    private static final String typeKey = RequestType.MGMT_SCORE_RANK.name();
    /**
     * Only its hashCode is read, so queries that hash alike share one cache entry.
     */
    private IndustryQuery rankSource;

    public MgmtScoreRankLoader(IndustryQuery rankSource) {
        this.rankSource = rankSource;
    }

    @Override
    protected void handleResult(Object result) {
        // A result that is not an IndustryResponse throws ClassCastException here.
        deliverResult((IndustryResponse) result);
    }

    @Override
    public Object get() {
        return loadCached();
    }

    public void deliverResult(IndustryResponse response) {
        CacheStore.store(this, JsonUtil.toJson(response));
    }

    @Override
    protected void handleEmpty() {
        CacheStore.remove(this);
    }

    public IndustryResponse loadCached() {
        Object obj = CacheStore.load(this);
        // Null means nothing is cached for this query.
        if (obj == null) return null;

        String cached = String.valueOf(obj);
        return JsonUtil.fromJson(cached, IndustryResponse.class);
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(typeKey, String.valueOf(rankSource.hashCode()));
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeKey, String.valueOf(rankSource.hashCode()));
    }

    @Override
    public String getPartialKey() {
        // The partial key has no query part, so refresh clears the entries for all queries of this
        // type at once.
        return CacheKeys.timeStampKey(typeKey);
    }

    // Drops every cached entry that shares this loader's partial key
    public void refresh(){
        CacheStore.removeByPrefix(getPartialKey());
    }
}
