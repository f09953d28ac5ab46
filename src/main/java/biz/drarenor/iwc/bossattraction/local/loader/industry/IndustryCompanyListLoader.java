package biz.drarenor.iwc.bossattraction.local.loader.industry;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.network.model.company.CountryMapResponse;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Caches the company list of one industry in one country.
 */
public class IndustryCompanyListLoader extends JsonCachedTask<CountryMapResponse> {
    /**
     * One type key for every instance; only industry and country tell the cache entries apart.
     */
    private static final String typeKey = RequestType.NEW_INDUSTRY_COUNTRY_COMPANIES.name();
    private String industry;
    private String country;

    public IndustryCompanyListLoader(String industry, String country) {
        this.industry = industry;
        this.country = country;
    }

    @Override
    public String getKey() {
        // Each industry and country pair has its own entry, so two loaders for the same pair read
        // and write one entry.
        return CacheKeys.cacheKey(typeKey, industry, country);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeKey, industry, country);
    }

    /**
     * The same parts as the prefix key, so a refresh drops only this industry and country.
     */
    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(typeKey, industry, country);
    }

    @Override
    protected Type getValueType() {
        // The anonymous subclass keeps the generic type at runtime, so Gson can rebuild a
        // CountryMapResponse.
        return new TypeToken<CountryMapResponse>(){}.getType();
    }
}
