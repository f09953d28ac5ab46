/*
 * Describes a cached SnapshotOverview for one snapshot, told apart by the hash of an option
 * object. The full and prefix keys join the snapshot id and that hash; the partial key stops at
 * the snapshot id and so covers every option for that snapshot.
 */
package biz.drarenor.iwc.bossattraction.request.snapshot;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotOverview;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SnapshotOverviewRequest extends JsonCachedTask<SnapshotOverview> {

    private static final String typeName = RequestType.SNAPSHOT_OVERVIEW.name();
    private String snapshotId;
    /**
     * The entity class shares this class's simple name, so it is written fully qualified to keep
     * the two apart.
     */
    private biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotOverviewRequest option;

    public SnapshotOverviewRequest(String snapshotId) {
        this.snapshotId = snapshotId;
    }

    public SnapshotOverviewRequest(String snapshotId, biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotOverviewRequest option) {
        this.snapshotId = snapshotId;
        this.option = option;
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<SnapshotOverview>() {
        }.getType();
    }

    @Override
    public String getKey() {
        // option must be set through the two-argument constructor before this or getPrefixKey is
        // called, since both read option.hashCode().
        return CacheKeys.cacheKey(typeName, snapshotId, String.valueOf(option.hashCode()));
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeName, snapshotId, String.valueOf(option.hashCode()));
    }

    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(typeName, snapshotId);
    }
}
