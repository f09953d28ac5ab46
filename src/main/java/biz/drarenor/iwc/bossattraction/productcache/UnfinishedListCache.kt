/*
 * Describes how one group's unfinished product snapshot is cached as JSON. The PRODUCT_UNFINISHED
 * name and the groupId build the data key and the timestamp key. A Gson TypeToken gives
 * UnfinishedProductSnapshot as the type to read back.
 */
package biz.drarenor.iwc.bossattraction.productcache

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask
import biz.drarenor.iwc.bossattraction.cache.RequestType
import biz.drarenor.iwc.bossattraction.settings.CacheKeys
import biz.drarenor.iwc.core.restful.financial.snapshot.product.entity.UnfinishedProductSnapshot
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class UnfinishedListCache(groupId: String) : JsonCachedTask<UnfinishedProductSnapshot>() {
    private val groupId: String
    private val cacheKeyName: String

    init {
        this.groupId = groupId
        cacheKeyName = RequestType.PRODUCT_UNFINISHED.name
    }

    override fun getKey(): String =
            CacheKeys.cacheKey(cacheKeyName, groupId)
    override fun getPartialKey(): String =
            CacheKeys.timeStampKey(cacheKeyName, groupId)

    override fun getValueType(): Type =
            UnfinishedTypeToken().type

    /**
     * Returns the same timestamp key as getPartialKey, since the cache is scoped only by group.
     */
    override fun getPrefixKey(): String {
        return CacheKeys.timeStampKey(cacheKeyName, groupId)
    }

    /**
     * The subclass keeps the generic type available at runtime for Gson.
     */
    private class UnfinishedTypeToken : TypeToken<UnfinishedProductSnapshot?>()
}
