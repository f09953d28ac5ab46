/*
 * Names one cache entry of a snapshot total for a collection target, keyed by target id, target
 * code and period. The JsonCachedTask base reads it back as SnapshotTotal. Unlike the full key,
 * the prefix and partial keys come from timeStampKey. The partial key leaves out the period.
 */
package biz.drarenor.iwc.bossattraction.request.financial;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotTotal;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CompareCollectionTargetTask extends JsonCachedTask<SnapshotTotal> {

    private static final String typeKey = RequestType.COMPARE_COLLECTION_TARGET.name();

    private String targetId;
    private String targetCode;
    private int period;

    /**
     * The int target code is stored as text, so code 7 gives "7", the same key segment as passing
     * the string "7".
     */
    public CompareCollectionTargetTask(String targetId, int targetCode, int period) {
        this.targetId = targetId;
        this.targetCode = String.valueOf(targetCode);
        this.period = period;
    }

    /**
     * Delegates to the String constructor, which leaves period at its default 0.
     */
    public CompareCollectionTargetTask(String targetId, int targetCode) {
        this(targetId, String.valueOf(targetCode));
    }

    /**
     * Without a period argument, period stays 0, so the keys end in segment "0".
     */
    public CompareCollectionTargetTask(String targetId, String targetCode) {
        this.targetId = targetId;
        this.targetCode = targetCode;
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(typeKey, targetId, targetCode,String.valueOf(period));
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeKey, targetId, targetCode,String.valueOf(period));
    }

    @Override
    public String getPartialKey() {
        // Leaves out the period, so all periods of one target and code share this key.
        return CacheKeys.timeStampKey(typeKey, targetId, targetCode);
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<SnapshotTotal>() {
        }.getType();
    }
}
