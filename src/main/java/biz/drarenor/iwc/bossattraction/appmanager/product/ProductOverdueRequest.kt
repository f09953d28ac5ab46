/*
 * Request for a group's overdue product snapshot, keyed by groupId alone, which getData returns.
 */
package biz.drarenor.iwc.bossattraction.appmanager.product

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType

class ProductOverdueRequest(val groupId: String, flag: Boolean)
    : FlaggedResult(RequestType.GetProductOverdue, flag) {

    override fun getData(): Any = buildKey()

    fun buildKey(): String {
        return groupId
    }
}
