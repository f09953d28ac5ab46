/*
 * Caches one group's RoleList as JSON in CacheStore, keyed by group id; handleResult stores a
 * result, get loads and decodes it, and handleEmpty clears it.
 */
package biz.drarenor.iwc.bossattraction.cache.group;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.CacheStore;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.JsonUtil;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.security.group.entity.RoleList;

public class GroupRoleListCache extends CachedTask implements CacheKey {

    private static final String cacheKey = RequestType.GROUP_ROLE_LIST.name();
    /**
     * Used unchanged in all three key methods; only getPartialKey checks it for null.
     */
    private String groupId;

    @Override
    protected void handleResult(Object obj) {
        RoleList roleList = (RoleList)obj;
        storeGroupRoleList(roleList);
    }

    @Override
    public Object get() {
        return loadGroupRoleList();
    }

    public GroupRoleListCache(String groupId) {
        this.groupId = groupId;
    }

    public void storeGroupRoleList(RoleList roleList) {
        String gson = JsonUtil.toJson(roleList);
        CacheStore.store(this, gson);
    }

    @Override
    protected void handleEmpty() {
        CacheStore.clear(this);
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(cacheKey, groupId);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(cacheKey, groupId);
    }

    /**
     * With a null groupId this returns the bare timestamp key CacheKeys.timeStampKey(cacheKey),
     * while getKey and getPrefixKey still pass the null along with cacheKey; with a group id set,
     * it equals getPrefixKey.
     */
    @Override
    public String getPartialKey() {
        return (groupId == null) ? CacheKeys.timeStampKey(cacheKey) :
                CacheKeys.timeStampKey(cacheKey, groupId);
    }

    public RoleList loadGroupRoleList() {
        Object object = CacheStore.load(this);
        // String.valueOf maps a null load to the text "null" before decoding.
        return JsonUtil.fromJson(String.valueOf(object), RoleList.class);
    }
}
