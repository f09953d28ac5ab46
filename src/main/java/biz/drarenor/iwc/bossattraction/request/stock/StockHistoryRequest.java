/*
 * Describes a cached StockHistoryResponse for a list of stock codes and a result limit. The full
 * and prefix keys combine the list hash with the limit; the partial key uses only the list hash,
 * so it is shared by every limit for the same codes.
 */
package biz.drarenor.iwc.bossattraction.request.stock;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.external.stock.model.StockHistoryResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class StockHistoryRequest extends JsonCachedTask<StockHistoryResponse> {

    private static final String typeName = RequestType.STOCK_HISTORY.name();
    private List<String> stockCodes;
    private int limit;

    public StockHistoryRequest(List<String> stockCodes, int limit) {
        this.stockCodes = stockCodes;
        this.limit = limit;
    }

    public StockHistoryRequest(List<String> stockCodes) {
        // limit keeps its default of 0 here, so the key ends in "0".
        this.stockCodes = stockCodes;
    }

    @Override
    public String getKey() {
        // stockCodes is kept as the caller's reference and hashed on each call, so a list changed
        // after construction yields a different key; element order also changes the hash.
        return CacheKeys.cacheKey(typeName, String.valueOf(stockCodes.hashCode()), String.valueOf(limit));
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeName, String.valueOf(stockCodes.hashCode()), String.valueOf(limit));
    }

    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(typeName, String.valueOf(stockCodes.hashCode()));
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<StockHistoryResponse>() {
        }.getType();
    }
}
