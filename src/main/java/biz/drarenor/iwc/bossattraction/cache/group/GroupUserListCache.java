/*
 * Caches the member list of one group as JSON in CacheStore, keyed by group id: results go through
 * handleResult into storeGroupUserList, get decodes the stored text via loadGroupUserList, and
 * handleEmpty clears the entry.
 */
package biz.drarenor.iwc.bossattraction.cache.group;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.CacheStore;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.JsonUtil;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMembers;

public class GroupUserListCache extends CachedTask implements CacheKey {

    private static final String cacheKey = RequestType.GROUP_USER_LIST.name();
    /**
     * Set only by the constructor and passed to CacheKeys in all three key methods; a null id is
     * passed through as is.
     */
    private String groupId;

    @Override
    protected void handleResult(Object obj) {
        // Unchecked cast; a result of another type fails with ClassCastException.
        GroupMembers groupMembers = (GroupMembers)obj;
        storeGroupUserList(groupMembers);
    }

    @Override
    public Object get() {
        return loadGroupUserList();
    }

    public GroupUserListCache(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(cacheKey, groupId);
    }

    public void storeGroupUserList(GroupMembers groupMembers) {
        String gson = JsonUtil.toJson(groupMembers);
        CacheStore.store(this, gson);
    }

    @Override
    protected void handleEmpty() {
        CacheStore.clear(this);
    }

    public GroupMembers loadGroupUserList() {
        Object object = CacheStore.load(this);
        // A null from CacheStore.load reaches JsonUtil as the string "null", because
        // String.valueOf does not throw on null.
        return JsonUtil.fromJson(String.valueOf(object), GroupMembers.class);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(cacheKey, groupId);
    }

    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(cacheKey, groupId);
    }

}
