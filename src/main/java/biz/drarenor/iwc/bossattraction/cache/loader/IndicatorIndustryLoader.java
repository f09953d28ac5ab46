/*
 * Builds cache keys for IndicatorResponse results from industry filter values; JsonCachedTask does
 * the JSON work and this class gives the value type. The long constructor delegates to the
 * four-argument one for the two keys, the year and the period, then sets the sort key, code list,
 * flags and extra text. The full and prefix keys use all of these in the same order. The partial
 * key uses only the type, first key, year and period.
 */
package biz.drarenor.iwc.bossattraction.cache.loader;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;

public class IndicatorIndustryLoader extends JsonCachedTask<IndicatorResponse> {

    private static final String typeKey = RequestType.INDICATOR_INDUSTRY_META.name() + "1";
    private String firstKey, secondKey, sortKey, yearKey, periodKey;
    private boolean flagA, flagB;
    private String extra;
    private List<Integer> codes;

    public IndicatorIndustryLoader(String firstKey, String secondKey, int year, int period, String sortKey,
                                   List<Integer> codes, boolean flagA, boolean flagB, String extra) {
        // Delegating first stores the four shared fields. The rest are set only here, so the short
        // form leaves them null and false.
        this(firstKey, secondKey, year, period);
        this.sortKey = sortKey;
        this.codes = codes;
        this.flagA = flagA;
        this.flagB = flagB;
        this.extra = extra;
    }

    public IndicatorIndustryLoader(String firstKey, String secondKey, int year, int period) {
        this.firstKey = firstKey;
        this.secondKey = secondKey;
        // Year and period are held as text because every key is built from strings.
        this.yearKey = String.valueOf(year);
        this.periodKey = String.valueOf(period);
    }

    @Override
    public String getKey() {
        // Objects.hashCode gives 0 for a null list, so a loader from the short constructor still
        // gets a code part; an empty list hashes to 1.
        return CacheKeys.cacheKey(typeKey, firstKey, yearKey, periodKey, secondKey, sortKey,
                String.valueOf(Objects.hashCode(codes)), String.valueOf(flagA), String.valueOf(flagB), extra);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeKey, firstKey, yearKey, periodKey, secondKey, sortKey,
                String.valueOf(Objects.hashCode(codes)), String.valueOf(flagA), String.valueOf(flagB), extra);
    }

    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(typeKey, firstKey, yearKey, periodKey);
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<IndicatorResponse>() {}.getType();
    }
}
