/*
 * Builds cache keys for PeriodData comparison results from an IndicatorQuery; JsonCachedTask does
 * the JSON work and is told the value type here. The constructor reduces the query's id lists to
 * hash strings and its year, month and flags to text. All three key methods join these parts in a
 * fixed order. The full and prefix keys also add the device id, while the partial key keeps only
 * the type, the first two hashes and the period.
 */
package biz.drarenor.iwc.bossattraction.cache.loader;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.PeriodData;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorQuery;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class IndicatorCompareLoader extends JsonCachedTask<PeriodData> implements CacheKey{

    /**
     * Keys start with the type name followed by "1", so they differ from keys built on the bare
     * type name.
     */
    private static final String typeKey = RequestType.INDICATOR_COMPARE_DATA_HAS_GROUP_LIST.name() + "1";
    /**
     * firstHash and secondHash stay empty strings when the query lacks those lists, so the key
     * still gets a text part for each.
     */
    private String firstHash = "", secondHash = "", periodKey, typeCode, categoryCode, thirdHash;

    public IndicatorCompareLoader(IndicatorQuery query) {
        if (query.getGroupUuids() != null) {
        	// Only the list's hashCode is kept, so two queries with equal lists share a key.
        	this.firstHash = String.valueOf(query.getGroupUuids().hashCode());
        }
        if (query.getPublicCompanyIds() != null) {
        	this.secondHash = String.valueOf(query.getPublicCompanyIds().hashCode());
        }
        if (query.getIndicatorIds() != null) {
        	this.thirdHash = String.valueOf(query.getIndicatorIds().hashCode());
        }
        // Year and month are joined with no separator, so year 2023 with month 11 gives "202311".
        this.periodKey = String.valueOf(query.getYear()) + String.valueOf(query.getMonth());
        // The two flags enter the key as "true" or "false".
        this.typeCode = String.valueOf(query.isSingle());
        this.categoryCode = String.valueOf(query.isQuarter());
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<PeriodData>() {}.getType();
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(typeKey, firstHash, secondHash, periodKey, thirdHash, typeCode, categoryCode, getDeviceId());
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeKey, firstHash, secondHash, periodKey, thirdHash, typeCode, categoryCode, getDeviceId());
    }

    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(typeKey, firstHash, secondHash, periodKey);
    }
}
