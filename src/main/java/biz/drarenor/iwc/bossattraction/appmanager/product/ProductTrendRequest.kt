/*
 * Request for a group's product trend over a period; the key is groupId followed by period, so "g"
 * and 6 give "g6".
 */
package biz.drarenor.iwc.bossattraction.appmanager.product

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType

class ProductTrendRequest(val groupId: String, val period: Int, flag: Boolean)
    : FlaggedResult(RequestType.GetProductTrend, flag) {

    override fun getData(): Any = buildKey()

    fun buildKey(): String {
        return groupId + period
    }
}
