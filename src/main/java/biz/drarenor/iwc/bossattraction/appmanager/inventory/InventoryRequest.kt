/*
 * Request for a group's inventory over a code range; buildKey gives its key and buildRequest a
 * DetailKeyRange with only the start and end indexes set.
 */
package biz.drarenor.iwc.bossattraction.appmanager.inventory

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.DetailKeyRange

class InventoryRequest(val groupId: String,
                       val firstCode: Int,
                       val secondCode: Int,
                       flag: Boolean)
    : FlaggedResult(RequestType.GetInventory, flag) {

    override fun getData(): Any = buildKey()

    fun buildKey(): String {
        // The parts are joined with no separator: groupId "g", firstCode 1 and secondCode 23 give
        // "g123".
        return groupId + firstCode.toString() + secondCode.toString()
    }

    fun buildRequest(): DetailKeyRange {
        val request = DetailKeyRange()
        request.startIndex = firstCode
        request.endIndex = secondCode
        return request
    }
}
