/*
 * Request for a group's inventory trend over a period, keyed by groupId followed by period, so
 * groupId "g" and period 12 give "g12".
 */
package biz.drarenor.iwc.bossattraction.appmanager.inventory

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType

class InventoryTrendRequest(val groupId: String,
                            val period: Int,
                            flag: Boolean)
    : FlaggedResult(RequestType.GetInventoryTrend, flag) {

    override fun getData(): Any = buildKey()

    fun buildKey(): String {
        return groupId + period
    }
}
