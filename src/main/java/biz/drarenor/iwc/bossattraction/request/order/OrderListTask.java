/*
 * Names the single cache entry for the order list response. Keys are built from the ORDER_LIST
 * type name alone, so every instance reads and writes the same entry. The JsonCachedTask base
 * decodes it as OrderListResponse.
 */
package biz.drarenor.iwc.bossattraction.request.order;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.security.orders.orderdata.OrderListResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class OrderListTask extends JsonCachedTask<OrderListResponse> {

    private static final String typeKey = RequestType.ORDER_LIST.name();


    @Override
    public String getKey() {
        return CacheKeys.cacheKey(typeKey);
    }

    @Override
    public String getPrefixKey() {
        // The prefix and partial keys are identical timestamp keys built from the type name only.
        return CacheKeys.timeStampKey(typeKey);
    }

    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(typeKey);
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<OrderListResponse>() {}.getType();
    }
}
