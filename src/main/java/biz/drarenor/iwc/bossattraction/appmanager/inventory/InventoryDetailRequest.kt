package biz.drarenor.iwc.bossattraction.appmanager.inventory

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.DetailKeyRange

/**
 * Request for one inventory detail over an index range; firstCode becomes startIndex and
 * secondCode endIndex.
 */
class InventoryDetailRequest(val groupId: String,
                             val detailKey: String,
                             val firstCode: Int,
                             val secondCode: Int,
                             flag: Boolean)
    : FlaggedResult(RequestType.GetInventoryDetail, flag) {

    override fun getData(): Any = buildKey()

    fun buildKey(): String {
        // detailKey is left out of the key, so two details over one range share a key. Numbers
        // join with no separator: "g", 1, 23 and "g", 12, 3 both give "g123".
        return groupId + firstCode + secondCode
    }

    fun buildRequest(): DetailKeyRange {
        val request = DetailKeyRange()
        request.startIndex = firstCode
        request.endIndex = secondCode
        request.detailKey = detailKey
        return request
    }
}
