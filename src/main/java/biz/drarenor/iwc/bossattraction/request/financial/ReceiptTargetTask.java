/*
 * Names one cache entry of a month detail list for a customer's receipt target. The key carries
 * the customer id and the hash code of the ModeYearKey. The JsonCachedTask base decodes the entry
 * as MonthDetailList. The partial key keeps only the customer id.
 */
package biz.drarenor.iwc.bossattraction.request.financial;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ModeYearKey;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthDetailList;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ReceiptTargetTask extends JsonCachedTask<MonthDetailList> {

    private static final String typeKey = RequestType.RECEIPT_TARGET.name();

    private String customerId;
    private ModeYearKey receiptTarget;

    public ReceiptTargetTask(String customerId, ModeYearKey receiptTarget) {
        this.customerId = customerId;
        this.receiptTarget = receiptTarget;
    }

    /**
     * Leaves receiptTarget null, so getKey and getPrefixKey cannot be called on an instance built
     * this way.
     */
    public ReceiptTargetTask(String customerId) {
        this.customerId = customerId;
    }

    @Override
    public String getKey() {
        // The target enters the key only as the decimal text of its hashCode, so two targets with
        // equal hash codes share one entry.
        return CacheKeys.cacheKey(typeKey, customerId, String.valueOf(receiptTarget.hashCode()));
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeKey, customerId, String.valueOf(receiptTarget.hashCode()));
    }

    @Override
    public String getPartialKey() {
        // Leaves out the target hash, so all targets of one customer share this key.
        return CacheKeys.timeStampKey(typeKey, customerId);
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<MonthDetailList>() {
        }.getType();
    }
}
