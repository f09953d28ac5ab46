/*
 * Describes a cached GroupStatusMap lookup for a set of groups, keyed by typeName plus one hash
 * that stands for the whole group list. The partial key holds only typeName, so it is the same for
 * every group combination.
 */
package biz.drarenor.iwc.bossattraction.request.snapshot;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.GroupStatusMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;

public class CrossGroupPermissionRequest extends JsonCachedTask<GroupStatusMap> {

    private static final String typeName = RequestType.CROSS_GROUP_PERMISSION.name();
    private String groupKey;

    public CrossGroupPermissionRequest(List<String> groupKeys) {
        // Copying into a HashSet first drops order and duplicates, because Set.hashCode sums the
        // element hashes: [a, b], [b, a] and [a, b, a] all give the same groupKey.
        this.groupKey = String.valueOf(new HashSet<>(groupKeys).hashCode());
    }

    public CrossGroupPermissionRequest() {
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(typeName, groupKey);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeName, groupKey);
    }

    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(typeName);
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<GroupStatusMap>() {
        }.getType();
    }
}
