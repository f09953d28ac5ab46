/*
 * Request for a group's inventory category list, keyed by groupId alone, so two requests for the
 * same group give equal keys whatever their flag.
 */
package biz.drarenor.iwc.bossattraction.appmanager.inventory

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType

class InventoryCategoryListRequest(val groupId: String,
                                   flag: Boolean)
    : FlaggedResult(RequestType.GetInventoryCategoryList, flag) {

    override fun getData(): Any = buildKey()

    fun buildKey(): String {
        return groupId
    }
}
