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
        // The key holds groupId, detailKey and both codes, joined with a separator, so each
        // detail over each range gets its own key.
        return groupId + ":" + detailKey + ":" + firstCode + ":" + secondCode
    }

    fun buildRequest(): DetailKeyRange {
        val request = DetailKeyRange()
        request.startIndex = firstCode
        request.endIndex = secondCode
        request.detailKey = detailKey
        return request
    }
}
