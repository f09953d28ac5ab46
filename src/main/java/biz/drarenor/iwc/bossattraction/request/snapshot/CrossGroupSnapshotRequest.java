/*
 * Describes a cached, paged FinancialOverview for a list of groups filtered by a list of codes.
 * Each input is reduced to a string at construction, and the full and prefix keys join all four.
 * The partial key holds only typeName and is shared by every such request.
 */
package biz.drarenor.iwc.bossattraction.request.snapshot;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.FinancialOverview;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CrossGroupSnapshotRequest extends JsonCachedTask<FinancialOverview> {

    private static final String typeName = RequestType.CROSS_GROUP_SNAPSHOT.name();
    private String groupKey;
    private String codeKey;
    private String page;
    private String size;

    public CrossGroupSnapshotRequest(List<String> groupKeys, int page, int size, List<Integer> codeKeys) {
        // List.hashCode depends on order, unlike the set used for group permissions, so [a, b] and
        // [b, a] give different keys; codeKeys behaves the same way.
        this.groupKey = String.valueOf(groupKeys.hashCode());
        this.codeKey = String.valueOf(codeKeys.hashCode());
        this.page = String.valueOf(page);
        this.size = String.valueOf(size);
    }

    public CrossGroupSnapshotRequest() {
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(typeName, groupKey, page, size, codeKey);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeName, groupKey, page, size, codeKey);
    }

    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(typeName);
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<FinancialOverview>() {
        }.getType();
    }
}
