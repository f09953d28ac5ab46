/*
 * Supplies the cache keys and the Gson value type for a group's inventory category list, keyed by
 * group only.
 */
package biz.drarenor.iwc.bossattraction.cache.inventory

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask
import biz.drarenor.iwc.bossattraction.cache.RequestType
import biz.drarenor.iwc.bossattraction.settings.CacheKeys
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.CategoryListResponse
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class InventoryCategoryListCache(private val groupId: String) : JsonCachedTask<CategoryListResponse>() {
    private val keyName = RequestType.INVENTORY_CATEGORY_LIST.name

    override fun getKey(): String = CacheKeys.cacheKey(keyName, groupId)

    /**
     * The prefix and partial keys are the same timeStampKey of the request name and groupId.
     * getKey uses cacheKey with the same two parts.
     */
    override fun getPrefixKey(): String = CacheKeys.timeStampKey(keyName, groupId)

    override fun getPartialKey(): String = CacheKeys.timeStampKey(keyName, groupId)

    override fun getValueType(): Type = object : TypeToken<CategoryListResponse>() {}.type
}
