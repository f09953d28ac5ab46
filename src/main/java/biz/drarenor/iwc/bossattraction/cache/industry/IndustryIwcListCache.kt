/*
 * Supplies the key strings and the Gson value type for an industry list that is cached per locale
 * and takes no other parameters.
 */
package biz.drarenor.iwc.bossattraction.cache.industry

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask
import biz.drarenor.iwc.bossattraction.cache.RequestType
import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustryList
import biz.drarenor.iwc.bossattraction.settings.CacheKeys
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class IndustryIwcListCache : JsonCachedTask<StockIndustryList>() {

    private val keyName = RequestType.INDUSTRY_IWC_LIST.name

    /**
     * locale is not declared in this class. Besides the request name it is the only key part, and
     * the prefix and partial keys are identical.
     */
    override fun getKey(): String = CacheKeys.cacheKey(keyName, locale)

    override fun getPrefixKey(): String = CacheKeys.timeStampKey(keyName, locale)

    override fun getPartialKey(): String = CacheKeys.timeStampKey(keyName, locale)

    override fun getValueType(): Type = object : TypeToken<StockIndustryList>() {}.type

}
