/*
 * Caches a PeriodListResponse for one indicator query of one account, leaving storage and JSON
 * decoding to JsonCachedTask; the constructor reduces the query's indicator ids and periods to
 * hash strings, and the key methods combine those with the account id and two query flags.
 */
package biz.drarenor.iwc.bossattraction.cache.indicator;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorValueRequest;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.PeriodListResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 指標數據，以請求參數搭配 hash 值產生 cache key
 */

public class IndicatorValueCache extends JsonCachedTask<PeriodListResponse> {
    private static final String cacheKey = RequestType.INDICATOR_VALUE_ENTITY.name() + "1";
    /**
     * Stays empty when the matching query collection is null, so such a query still yields a key.
     */
    private String firstHash = "";
    private String secondHash = "";
    private String accountId;
    /**
     * Kept so that isSingle and isQuarter are read at each key call rather than at construction.
     */
    private IndicatorValueRequest query;

    public IndicatorValueCache(String accountId, IndicatorValueRequest query) {
        this.accountId = accountId;
        this.query = query;
        if (query.getIndicatorIds() != null) {
            firstHash = String.valueOf(query.getIndicatorIds().hashCode()); // 第一個hash值由指標id集合產生。
        }
        if (query.getPeriods() != null) {
            secondHash = String.valueOf(query.getPeriods().hashCode());// 第二個hash值由期別集合產生。
        }
    }

    // key 由 accountId、期別與指標ids的 hash 以及查詢旗標組成。
    @Override
    public String getKey() {
        return CacheKeys.cacheKey(cacheKey, accountId, secondHash, firstHash, String.valueOf(query.isSingle()),String.valueOf(query.isQuarter()));
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(cacheKey, accountId, secondHash, firstHash, String.valueOf(query.isSingle()),String.valueOf(query.isQuarter()));
    }

    @Override
    public String getPartialKey() {
        // Only the account id and the periods hash, so it ignores the indicator ids and both
        // flags.
        return CacheKeys.timeStampKey(cacheKey, accountId, secondHash);
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<PeriodListResponse>() {}.getType();
    }

}
