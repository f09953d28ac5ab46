/*
 * Builds cache keys for trend data over a range of years and periods; JsonCachedTask does the JSON
 * work. Because the type token is Object, the value comes back untyped and callers cast it. The
 * full and prefix keys combine the key, name, code-list hash, both years, both periods and the
 * device id. The partial key keeps only the type, key and name.
 */
package biz.drarenor.iwc.bossattraction.cache.loader;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class IndicatorTrendingLoader extends JsonCachedTask<Object> {

    /**
     * The "1" suffix sets these keys apart from any built on the bare type name.
     */
    private static final String typeKey = RequestType.INDICATOR_TRENDING_DATA.name() + "1";
    private String key, name;
    private int startYear, endYear, startPeriod, endPeriod;
    private List<Integer> codes;

    public IndicatorTrendingLoader(String key, String name, List<Integer> codes,
                                   int startYear, int endYear, int startPeriod, int endPeriod){
        this.key = key;
        this.name = name;
        this.codes = codes;
        this.startPeriod = startPeriod;
        this.endPeriod = endPeriod;
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /**
     * This constructor sets only key and name, so the years and periods stay 0.
     */
    public IndicatorTrendingLoader(String key, String name){
        this.key = key;
        this.name = name;
    }

    @Override
    public String getKey() {
        // The code list enters as its hashCode, so lists holding equal elements in the same order
        // give the same key.
        return CacheKeys.cacheKey(typeKey, key, name, String.valueOf(codes.hashCode()),
                String.valueOf(startYear), String.valueOf(endYear), String.valueOf(startPeriod), String.valueOf(endPeriod), getDeviceId());
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeKey, key, name, String.valueOf(codes.hashCode()),
                String.valueOf(startYear), String.valueOf(endYear), String.valueOf(startPeriod), String.valueOf(endPeriod), getDeviceId());
    }

    @Override
    public String getPartialKey() {
        // Leaving out the codes, range and device id lets one partial key cover every range for a
        // key and name.
        return CacheKeys.timeStampKey(typeKey, key, name);
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<Object>() {}.getType();
    }

}
