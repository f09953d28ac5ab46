/*
 * Builds cache keys for company search results, read as CountryMapResponse, from the search text
 * alone; JsonCachedTask does the JSON work.
 */
package biz.drarenor.iwc.bossattraction.cache.loader.search;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.network.model.company.CountryMapResponse;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CompanySearchLoader extends JsonCachedTask<CountryMapResponse> {

    private static final String typeKey = RequestType.SEARCH_COMPANY.name();
    private String query;

    public CompanySearchLoader(String query) {
        this.query = query;
    }

    @Override
    public String getKey() {
        // Each distinct query string gets its own entry; the text is used as given.
        return CacheKeys.cacheKey(typeKey, query);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeKey, query);
    }

    @Override
    public String getPartialKey() {
        // The query is the only part, so the partial key equals the prefix key here.
        return CacheKeys.timeStampKey(typeKey, query);
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<CountryMapResponse>(){}.getType();
    }
}
