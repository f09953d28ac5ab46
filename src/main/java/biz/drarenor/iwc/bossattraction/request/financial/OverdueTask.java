/*
 * Names one cache entry of overdue data for a single customer, keyed only by the OVERDUE type name
 * and the customer id. The JsonCachedTask base decodes it as OverdueData.
 */
package biz.drarenor.iwc.bossattraction.request.financial;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.overdue.model.OverdueData;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class OverdueTask extends JsonCachedTask<OverdueData> {

    private static final String typeKey = RequestType.OVERDUE.name();

    private String customerId;

    public OverdueTask(String customerId) {
        this.customerId = customerId;
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(typeKey,customerId);
    }

    @Override
    public String getPrefixKey() {
        // Same arguments as getPartialKey, so the prefix and partial keys are always equal.
        return CacheKeys.timeStampKey(typeKey,customerId);
    }

    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(typeKey,customerId);
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<OverdueData>() {
        }.getType();
    }
}
