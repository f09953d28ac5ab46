/*
 * Request for a group's inventory trend split by classification code over a period; buildKey gives
 * its key and buildRequest the ClassificationCodeList body.
 */
package biz.drarenor.iwc.bossattraction.appmanager.inventory

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.core.restful.financial.snapshot.request.model.ClassificationCodeList

class InventoryCategoryTrendRequest(val groupId: String,
                                    val period: Int,
                                    val classificationCodeList: List<String>,
                                    flag: Boolean)
    : FlaggedResult(RequestType.GetInventoryCategoryTrend, flag) {

    override fun getData(): Any = buildKey()

    fun buildRequest(): ClassificationCodeList {
        val request = ClassificationCodeList()
        request.itemClassificationCodeList = classificationCodeList
        return request
    }

    fun buildKey(): String {
        // List.hashCode depends on the codes and their order; groupId "g", period 3 and an empty
        // list (hash 1) give "g31".
        return groupId + period + classificationCodeList.hashCode()
    }
}
