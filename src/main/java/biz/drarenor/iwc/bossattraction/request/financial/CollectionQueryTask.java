/*
 * Names one cache entry of a snapshot summary for a collection, queried by year, month and
 * dimension, and gives the JsonCachedTask base the target type for reading the JSON back. All
 * three keys begin with the COLLECTION_QUERY type name and the collection id. The full key and the
 * prefix key then add the query fields. The partial key stops after the collection id.
 */
package biz.drarenor.iwc.bossattraction.request.financial;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DimensionMonthYear;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotSummary;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CollectionQueryTask extends JsonCachedTask<SnapshotSummary> {

    private static final String typeKey = RequestType.COLLECTION_QUERY.name();

    private String collectionId;
    private DimensionMonthYear queryParams;

    /**
     * Use this constructor wherever a key is built: getKey and getPrefixKey dereference
     * queryParams, which the one-argument constructor leaves null.
     */
    public CollectionQueryTask(String collectionId, DimensionMonthYear queryParams) {
        this.collectionId = collectionId;
        this.queryParams = queryParams;
    }

    public CollectionQueryTask(String collectionId) {
        this.collectionId = collectionId;
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<SnapshotSummary>() {
        }.getType();
    }

    @Override
    public String getKey() {
        // Month and dimension are joined into one segment with no separator, so month 3 with
        // dimension 2 gives "32"; year is its own segment.
        return CacheKeys.cacheKey(typeKey, collectionId,String.valueOf(queryParams.getYear()),String.valueOf(queryParams.getMonth())+String.valueOf(queryParams.getDimension()));
    }

    @Override
    public String getPrefixKey() {
        // Built with cacheKey, not timeStampKey, so it returns the same string as getKey.
        return CacheKeys.cacheKey(typeKey, collectionId,String.valueOf(queryParams.getYear()),String.valueOf(queryParams.getMonth())+String.valueOf(queryParams.getDimension()));
    }

    @Override
    public String getPartialKey() {
        // Drops the year, month and dimension segments, so every query on one collection shares
        // this key.
        return CacheKeys.cacheKey(typeKey, collectionId);
    }

}
