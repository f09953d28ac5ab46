/*
 * Supplies the cache keys and the Gson value type for a group's category trend over a year range
 * and a list of classification codes.
 */
package biz.drarenor.iwc.bossattraction.cache.inventory

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask
import biz.drarenor.iwc.bossattraction.cache.RequestType
import biz.drarenor.iwc.bossattraction.settings.CacheKeys
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.IdleTrendResponse
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class InventoryCategoryTrendCache(private val groupId: String, private val yearRange: Int, private val classificationCodeList: List<String>) : JsonCachedTask<IdleTrendResponse>() {
    private val keyName = RequestType.INVENTORY_CATEGORY_TREND.name

    /**
     * The code list enters the key as its hashCode. List hashCode is order-sensitive, so the same
     * codes in another order give a different key.
     */
    override fun getKey(): String = CacheKeys.cacheKey(keyName, groupId, yearRange.toString(), classificationCodeList.hashCode().toString())

    override fun getPrefixKey(): String = CacheKeys.timeStampKey(keyName, groupId, yearRange.toString(), classificationCodeList.hashCode().toString())

    /**
     * The partial key keeps only groupId, so it is shared across all year ranges and code lists.
     */
    override fun getPartialKey(): String = CacheKeys.timeStampKey(keyName, groupId)

    override fun getValueType(): Type = object : TypeToken<IdleTrendResponse>() {}.type
}
