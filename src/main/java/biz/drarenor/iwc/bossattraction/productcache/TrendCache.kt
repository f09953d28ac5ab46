/*
 * Caches one group's product trend snapshot for a single year as JSON, with keys built from the
 * PRODUCT_TREND name. The data key and the prefix timestamp key include the year. The partial
 * timestamp key omits the year and so spans every year of the group.
 */
package biz.drarenor.iwc.bossattraction.productcache

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask
import biz.drarenor.iwc.bossattraction.cache.RequestType
import biz.drarenor.iwc.bossattraction.settings.CacheKeys
import biz.drarenor.iwc.core.restful.financial.snapshot.product.entity.ProductTrendSnapshot
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class TrendCache(groupId: String, year: Int) : JsonCachedTask<ProductTrendSnapshot>() {
    private val groupId: String
    private val year: Int
    private val cacheKeyName: String

    init {
        this.groupId = groupId
        this.year = year
        cacheKeyName = RequestType.PRODUCT_TREND.name
    }

    /**
     * Because the year is part of the key, each year of a group is stored as its own entry.
     */
    override fun getKey(): String =
            CacheKeys.cacheKey(cacheKeyName, groupId, year.toString())

    /**
     * Uses the same arguments as getKey, but through the timestamp form.
     */
    override fun getPrefixKey(): String {
        return CacheKeys.timeStampKey(cacheKeyName, groupId, year.toString())
    }

    /**
     * Leaves out the year, so this key is the same for every TrendCache of one group.
     */
    override fun getPartialKey(): String =
            CacheKeys.timeStampKey(cacheKeyName, groupId)

    override fun getValueType(): Type =
            TrendTypeToken().type

    /**
     * The subclass keeps the generic type available at runtime for Gson.
     */
    private class TrendTypeToken : TypeToken<ProductTrendSnapshot?>()
}
