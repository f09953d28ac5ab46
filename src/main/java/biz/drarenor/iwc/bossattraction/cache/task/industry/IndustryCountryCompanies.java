/*
 * Defines a cache task for a company map filtered by industry and country, stored as JSON. The
 * base task uses the type token from getValueType to turn stored JSON back into a
 * CountryMapResponse. Each key carries the fixed "v2.0" segment. The partial key leaves out the
 * country, so every country under one industry shares it.
 */
package biz.drarenor.iwc.bossattraction.cache.task.industry;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.network.model.company.CountryMapResponse;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class IndustryCountryCompanies extends JsonCachedTask<CountryMapResponse> {

    /**
     * Base name taken from the request type's enum constant name, shared by all three keys below.
     */
    private static final String key = RequestType.NEW_INDUSTRY_COUNTRY_COMPANIES.name();

    private String industry;

    private String country;

    public IndustryCountryCompanies(String industry, String country) {
        this.industry = industry;
        this.country = country;
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(key, "v2.0", this.industry, this.country);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(key, "v2.0", this.industry, this.country);
    }

    @Override
    public String getPartialKey() {
        // Country is left out, so instances that differ only in country produce the same partial
        // key.
        return CacheKeys.timeStampKey(key, "v2.0", this.industry);
    }

    @Override
    protected Type getValueType() {
        // The anonymous TypeToken subclass captures the full generic type at runtime, which the
        // base class needs in order to deserialize.
        return new TypeToken<CountryMapResponse>() {
        }.getType();
    }
}
