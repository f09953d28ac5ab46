/*
 * Binds one GroupUserSummaryEntity, decoded as JSON by JsonCachedTask, to a single cache slot with
 * no parameters, so every instance reads and writes the same entry.
 */
package biz.drarenor.iwc.bossattraction.cache.group;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupUserSummaryEntity;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AllGroupUserListCache extends JsonCachedTask<GroupUserSummaryEntity> {
    /**
     * The enum name is the stem passed to CacheKeys for both the data key and the timestamp key.
     */
    private static final String cacheKey = RequestType.ALL_GROUP_USER_LIST.name();
    @Override
    public String getKey() {
        return CacheKeys.cacheKey(cacheKey);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(cacheKey);
    }

    /**
     * Returns the same timestamp key as getPrefixKey.
     */
    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(cacheKey);
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<GroupUserSummaryEntity>(){}.getType();
    }
}
