/*
 * Supplies the cache keys and the Gson value type for one index range of a group's inventory
 * response.
 */
package biz.drarenor.iwc.bossattraction.cache.inventory

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask
import biz.drarenor.iwc.bossattraction.cache.RequestType
import biz.drarenor.iwc.bossattraction.settings.CacheKeys
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.InventoryResponse
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class InventoryCache(private val groupId: String, private val startIndex: Int, private val endIndex: Int) : JsonCachedTask<InventoryResponse>() {

    private val keyName = RequestType.INVENTORY.name

    /**
     * The full and prefix keys include both indices. For example, ranges 0..19 and 20..39 for the
     * same group get distinct keys.
     */
    override fun getKey(): String = CacheKeys.cacheKey(keyName, groupId, startIndex.toString(), endIndex.toString())

    override fun getPrefixKey(): String = CacheKeys.timeStampKey(keyName, groupId, startIndex.toString(), endIndex.toString())

    /**
     * The partial key drops the indices, so every range of one group shares it.
     */
    override fun getPartialKey(): String = CacheKeys.timeStampKey(keyName, groupId)

    override fun getValueType(): Type = object : TypeToken<InventoryResponse>() {}.type

}
