/*
 * Describes a cached comparison of currency values for one contract, identified by a contract id
 * plus the hash of a CompareRequest. The full and prefix keys include that hash, while the partial
 * key stops at the contract id, so it is shared by every comparison of the same contract.
 */
package biz.drarenor.iwc.bossattraction.request.snapshot;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CompareRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CurrencyValues;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ContractCompareRequest extends JsonCachedTask<CurrencyValues> {

    private static final String typeName = RequestType.CONTRACT_COMPARE.name();
    private String contractId;
    private CompareRequest snapshot;

    public ContractCompareRequest(String contractId) {
        this.contractId = contractId;
    }

    public ContractCompareRequest(String contractId, CompareRequest snapshot) {
        this.contractId = contractId;
        this.snapshot = snapshot;
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<CurrencyValues>() {
        }.getType();
    }

    @Override
    public String getKey() {
        // snapshot.hashCode() is read here and in getPrefixKey, so both need an instance built
        // with the two-argument constructor; an instance from the one-argument constructor can
        // only build getPartialKey.
        return CacheKeys.cacheKey(typeName, contractId, String.valueOf(snapshot.hashCode()));
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeName, contractId, String.valueOf(snapshot.hashCode()));
    }

    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(typeName, contractId);
    }
}
