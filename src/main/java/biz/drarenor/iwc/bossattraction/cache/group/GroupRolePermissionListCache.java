/*
 * Caches the PermissionList of one role within one group, leaving storage and JSON decoding to
 * JsonCachedTask and supplying keys built from both ids.
 */
package biz.drarenor.iwc.bossattraction.cache.group;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.security.group.entity.PermissionList;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 群组中 role 的权限列表
 */
public class GroupRolePermissionListCache extends JsonCachedTask<PermissionList> {
    private static final String cacheKey = RequestType.GROUP_ROLE_PERMISSION_LIST.name();

    private String groupId;
    private String roleId;

    public GroupRolePermissionListCache(String groupId, String roleId) {
        this.groupId = groupId;
        this.roleId = roleId;
    }

    @Override
    public String getKey() {
        // The argument order is group id, then role id, and it is the same in all three key
        // methods.
        return CacheKeys.cacheKey(cacheKey, groupId, roleId);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(cacheKey, groupId, roleId);
    }

    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(cacheKey, groupId, roleId);
    }

    /**
     * The anonymous TypeToken subclass captures PermissionList as the reflected Type returned for
     * decoding.
     */
    @Override
    protected Type getValueType() {
        return new TypeToken<PermissionList>() {}.getType();
    }
}
