/*
 * Supplies the cache keys and the Gson value type for a group's inventory trend over a given year
 * range.
 */
package biz.drarenor.iwc.bossattraction.cache.inventory

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask
import biz.drarenor.iwc.bossattraction.cache.RequestType
import biz.drarenor.iwc.bossattraction.settings.CacheKeys
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.InventoryTrendResponse
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class InventoryTrendCache(private val groupId: String, private val yearRange: Int) : JsonCachedTask<InventoryTrendResponse>() {
    private val keyName = RequestType.INVENTORY_TREND.name

    /**
     * yearRange is part of the full and prefix keys, so trends for ranges such as 1 and 3 are
     * stored under different keys.
     */
    override fun getKey(): String = CacheKeys.cacheKey(keyName, groupId, yearRange.toString())

    override fun getPrefixKey(): String = CacheKeys.timeStampKey(keyName, groupId, yearRange.toString())

    /**
     * The partial key omits yearRange, so every range of one group shares it.
     */
    override fun getPartialKey(): String = CacheKeys.timeStampKey(keyName, groupId)

    override fun getValueType(): Type = object : TypeToken<InventoryTrendResponse>() {}.type
}
