/*
 * Supplies the cache keys and the Gson value type for one index range of the detail that detailKey
 * identifies within a group.
 */
package biz.drarenor.iwc.bossattraction.cache.inventory

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask
import biz.drarenor.iwc.bossattraction.cache.RequestType
import biz.drarenor.iwc.bossattraction.settings.CacheKeys
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.IdleClassification
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class InventoryDetailCache(private val groupId: String, private val detailKey: String,
                           private val startIndex: Int, private val endIndex: Int)
    : JsonCachedTask<IdleClassification>() {

    private val keyName = RequestType.INVENTORY_DETAIL.name

    /**
     * The full and prefix keys join groupId, detailKey, startIndex and endIndex, with the indices
     * turned into strings first.
     */
    override fun getKey(): String = CacheKeys.cacheKey(keyName, groupId, detailKey, startIndex.toString(), endIndex.toString())

    override fun getPrefixKey(): String = CacheKeys.timeStampKey(keyName, groupId, detailKey, startIndex.toString(), endIndex.toString())

    /**
     * The partial key omits the indices, so all ranges of one detail share it while different
     * detailKeys stay apart.
     */
    override fun getPartialKey(): String = CacheKeys.timeStampKey(keyName, groupId, detailKey)

    override fun getValueType(): Type = object : TypeToken<IdleClassification>() {}.type

}
