/*
 * Describes a cached StockListResponse for a group of stock codes, keyed only by typeName and the
 * hash of those codes taken as a set.
 */
package biz.drarenor.iwc.bossattraction.request.stock;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.external.stock.model.StockListResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StockRequest extends JsonCachedTask<StockListResponse> {

    private static final String typeName = RequestType.STOCK.name();
    private Set<String> stockSet;

    public StockRequest(List<String> stockCodes) {
        // The HashSet copy makes the key ignore order and duplicates, so [X, Y] and [Y, X, Y]
        // share one hash. Later changes to the caller's list do not affect it.
        this.stockSet = new HashSet<>(stockCodes);
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(typeName, String.valueOf(stockSet.hashCode()));
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeName, String.valueOf(stockSet.hashCode()));
    }

    @Override
    public String getPartialKey() {
        // The partial key is built from the same arguments as the prefix key, so here the two are
        // equal.
        return CacheKeys.timeStampKey(typeName, String.valueOf(stockSet.hashCode()));
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<StockListResponse>() {
        }.getType();
    }
}
