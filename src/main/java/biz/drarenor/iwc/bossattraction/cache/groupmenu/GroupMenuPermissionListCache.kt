/*
 * Builds the cache keys and the Gson value type for one group menu permission list, scoped to a
 * single group and role, and hands them to the inherited JsonCachedTask.
 */
package biz.drarenor.iwc.bossattraction.cache.groupmenu

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask
import biz.drarenor.iwc.bossattraction.cache.RequestType
import biz.drarenor.iwc.bossattraction.settings.CacheKeys
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMenuPermissionEntity
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMenuPermissionListEntity
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class GroupMenuPermissionListCache(private val groupId: String, private val roleId: String) : JsonCachedTask<GroupMenuPermissionListEntity>() {

    private val keyName = RequestType.GROUP_MENU_PERMISSION_LIST.name

    /**
     * The prefix and partial keys come from the same timeStampKey call with groupId and roleId, so
     * they are always equal. getKey uses cacheKey with the same parts.
     */
    override fun getPrefixKey(): String = CacheKeys.timeStampKey(keyName, groupId, roleId)

    override fun getKey(): String = CacheKeys.cacheKey(keyName, groupId, roleId)

    override fun getPartialKey(): String = CacheKeys.timeStampKey(keyName, groupId, roleId)

    /**
     * The anonymous TypeToken subclass keeps the full generic type at runtime, which Gson needs to
     * rebuild the entity.
     */
    override fun getValueType(): Type = object : TypeToken<GroupMenuPermissionListEntity>() {}.type

}
