/*
 * Describes cached monthly target details for one store, selected by a ModeYearKey whose hash goes
 * into the full and prefix keys. The partial key holds only typeName and the store id, so it is
 * common to all targets of that store.
 */
package biz.drarenor.iwc.bossattraction.request.store;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ModeYearKey;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthDetailList;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class StoreTargetRequest extends JsonCachedTask<MonthDetailList> {

    private static final String typeName = RequestType.STORE_TARGET.name();
    private String storeId;
    private ModeYearKey target;

    public StoreTargetRequest(String storeId, ModeYearKey target) {
        this.storeId = storeId;
        this.target = target;
    }

    public StoreTargetRequest(String storeId) {
        this.storeId = storeId;

    }

    @Override
    public String getKey() {
        // target is read through hashCode here and in getPrefixKey, so it must be supplied by the
        // two-argument constructor; the one-argument form leaves it null and serves getPartialKey
        // only.
        return CacheKeys.cacheKey(typeName, storeId, String.valueOf(target.hashCode()));
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeName, storeId, String.valueOf(target.hashCode()));
    }

    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(typeName, storeId);
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<MonthDetailList>() {
        }.getType();
    }
}
