/*
 * Caches a single GroupListEntity as JSON in CacheStore under a parameterless key; results passed
 * to handleResult are stored, get decodes the stored text, and handleEmpty removes it.
 */
package biz.drarenor.iwc.bossattraction.cache.group;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.CacheStore;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.JsonUtil;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupListEntity;

public class GroupListCache extends CachedTask implements CacheKey {

    private static final String cacheKey = RequestType.GROUP_LIST.name();

    @Override
    protected void handleResult(Object obj) {
        // The cast throws ClassCastException if the result is not a GroupListEntity.
        storeGroupList((GroupListEntity)obj);
    }

    @Override
    public Object get() {
        return loadGroupList();
    }

    public void storeGroupList(GroupListEntity groupList) {
        String gson = JsonUtil.toJson(groupList);
        CacheStore.store(this, gson);
    }

    @Override
    protected void handleEmpty() {
        CacheStore.clear(this);
    }

    public GroupListEntity loadGroupList() {
        Object object = CacheStore.load(this);
        // A null load becomes the string "null" through String.valueOf before it reaches JsonUtil.
        return JsonUtil.fromJson(String.valueOf(object),GroupListEntity.class);
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(cacheKey);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(cacheKey);
    }

    /**
     * Same timestamp key as getPrefixKey, since there is no group id to narrow it by.
     */
    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(cacheKey);
    }
}
