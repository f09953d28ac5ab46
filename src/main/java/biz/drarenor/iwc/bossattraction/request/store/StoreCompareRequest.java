/*
 * Describes a cached store comparison of currency values, identified by a store id plus the hash
 * of a CompareRequest, keyed the same way as the contract comparison. The partial key stops at the
 * store id, so it is shared by every comparison of one store.
 */
package biz.drarenor.iwc.bossattraction.request.store;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CompareRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CurrencyValues;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class StoreCompareRequest extends JsonCachedTask<CurrencyValues> {

    private static final String typeName = RequestType.STORE_COMPARE.name();
    private String storeId;
    private CompareRequest snapshot;

    public StoreCompareRequest(String storeId) {
        this.storeId = storeId;
    }

    public StoreCompareRequest(String storeId, CompareRequest snapshot) {
        this.storeId = storeId;
        this.snapshot = snapshot;
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<CurrencyValues>() {
        }.getType();
    }

    @Override
    public String getKey() {
        // Both this and getPrefixKey hash snapshot, so they need the two-argument constructor; an
        // instance from the one-argument form can only build the partial key.
        return CacheKeys.cacheKey(typeName, storeId, String.valueOf(snapshot.hashCode()));
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeName, storeId, String.valueOf(snapshot.hashCode()));
    }

    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(typeName, storeId);
    }
}
