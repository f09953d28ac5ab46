/*
 * Builds cache keys for MonthDetailList results from a contract id and a ModeYearKey target;
 * JsonCachedTask does the JSON work. The full and prefix keys include the target's hashCode. The
 * partial key keeps only the type and the contract id, so it covers every target of one contract.
 */
package biz.drarenor.iwc.bossattraction.cache.loader.contract;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ModeYearKey;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthDetailList;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ContractTargetLoader extends JsonCachedTask<MonthDetailList> {

    private static final String typeKey = RequestType.CONTRACT_TARGET.name();
    private String contractId;
    private ModeYearKey target;

    public ContractTargetLoader(String contractId, ModeYearKey target) {
        this.contractId = contractId;
        this.target = target;
    }

    /**
     * Leaves the target null; getPartialKey needs only the contract id.
     */
    public ContractTargetLoader(String contractId) {
        this.contractId = contractId;
    }


    @Override
    public String getKey() {
        // The target enters as its hashCode, so targets that hash alike share a key.
        return CacheKeys.cacheKey(typeKey, contractId, String.valueOf(target.hashCode()));
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeKey, contractId, String.valueOf(target.hashCode()));
    }

    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(typeKey, contractId);
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<MonthDetailList>(){}.getType();
    }
}
