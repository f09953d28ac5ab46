/*
 * Describes how one group's overdue product snapshot is cached as JSON. The PRODUCT_OVERDUE name
 * and the groupId build both the data key and the timestamp key. A Gson TypeToken supplies
 * ProductOverdueSnapshot as the type to read back.
 */
package biz.drarenor.iwc.bossattraction.productcache

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask
import biz.drarenor.iwc.bossattraction.cache.RequestType
import biz.drarenor.iwc.bossattraction.settings.CacheKeys
import biz.drarenor.iwc.core.restful.financial.snapshot.product.entity.ProductOverdueSnapshot
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class OverdueListCache(groupId: String) : JsonCachedTask<ProductOverdueSnapshot>() {
    private val groupId: String
    private val cacheKeyName: String

    init {
        this.groupId = groupId
        cacheKeyName = RequestType.PRODUCT_OVERDUE.name
    }

    override fun getKey(): String =
            CacheKeys.cacheKey(cacheKeyName, groupId)
    override fun getPartialKey(): String =
            CacheKeys.timeStampKey(cacheKeyName, groupId)

    override fun getValueType(): Type =
            OverdueListTypeToken().type

    /**
     * Returns the same timestamp key as getPartialKey, because this cache has no scope beyond the
     * group.
     */
    override fun getPrefixKey(): String {
        return CacheKeys.timeStampKey(cacheKeyName, groupId)
    }

    /**
     * The subclass keeps the generic type available at runtime, so Gson can read the stored JSON
     * back into the snapshot class.
     */
    private class OverdueListTypeToken : TypeToken<ProductOverdueSnapshot?>()
}
