/*
 * Cache task for an indicator tree scoped to industry, country, region, year and month, stored as
 * JSON and parsed back through the type token. The numeric year and month become strings in the
 * constructor, so every key method simply concatenates stored strings. The prefix key and the
 * partial key use the same five parts.
 */
package biz.drarenor.iwc.bossattraction.cache.task.monitor;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.monitor.model.IndicatorTree;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class HierarchyIndicator extends JsonCachedTask<IndicatorTree> {


    private static final String key = RequestType.HIERARCHY_INDICATOR.name();

    private String industry;

    private String country;

    private String region;

    private String year;

    private String month;

    public HierarchyIndicator(String industry, String country, String region, int year, int month) {
        this.industry = industry;
        this.country = country;
        this.region = region;
        // Stored without padding: month 3 becomes "3", not "03", so the key text follows the plain
        // int form.
        this.year = String.valueOf(year);
        this.month = String.valueOf(month);
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(key, industry, country, region, year, month);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(key, industry, country, region, year, month);
    }

    @Override
    public String getPartialKey() {
        // Same parts as the prefix key, so invalidating by partial key touches only this exact
        // period and region.
        return CacheKeys.timeStampKey(key, industry, country, region, year, month);
    }

    @Override
    protected Type getValueType() {
        // Captures IndicatorTree as a runtime Type for the base class's JSON parsing.
        return new TypeToken<IndicatorTree>() {
        }.getType();
    }
}
