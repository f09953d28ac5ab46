/*
 * Caches one GroupEntity per group id as a JSON string in CacheStore: handleResult serializes the
 * entity and stores it under this object's keys, get reads it back and decodes it, and handleEmpty
 * clears the entry.
 */
package biz.drarenor.iwc.bossattraction.cache.group;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.CacheStore;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.JsonUtil;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;

public class GroupInfoCache extends CachedTask implements CacheKey{
    private static final String cacheKey = RequestType.GROUP_INFO.name();
    /**
     * Group id appended to every key so each group gets its own entry; it is fixed at
     * construction.
     */
    private String groupId;

    @Override
    protected void handleResult(Object obj) {
        // Unchecked cast; a result of any other type throws ClassCastException here.
        GroupEntity groupEntity = (GroupEntity)obj;
        storeGroupInfo(groupEntity);
    }

    @Override
    public Object get() {
        return loadGroupInfo();
    }

    public GroupInfoCache(String groupId){
        this.groupId=groupId;
    };
    public void storeGroupInfo(GroupEntity groupEntity){
        String gson = JsonUtil.toJson(groupEntity);
        CacheStore.store(this, gson);
    }

    @Override
    protected void handleEmpty() {
        CacheStore.clear(this);
    }



    public GroupEntity loadGroupInfo(){
        Object obj = CacheStore.load(this);
        // String.valueOf turns a null load result into the text "null" rather than throwing, so
        // decoding receives that text.
        String json = String.valueOf(obj);
        GroupEntity groupEntity = JsonUtil.fromJson(json, GroupEntity.class);
        return groupEntity;
    }

    @Override
    public String getKey(){
        return CacheKeys.cacheKey(cacheKey,groupId);
    }

    @Override
    public String getPrefixKey(){
        return CacheKeys.timeStampKey(cacheKey,groupId);
    }

    @Override
    public String getPartialKey(){
        return CacheKeys.timeStampKey(cacheKey,groupId);
    }


}
