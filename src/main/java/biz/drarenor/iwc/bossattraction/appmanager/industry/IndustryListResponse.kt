/*
 * Result holding a StockIndustryList, tagged GetIWCIndustryListResult; the cached argument goes
 * straight to the Resource constructor.
 */
package biz.drarenor.iwc.bossattraction.appmanager.industry

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource
import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustryList

class IndustryListResponse(cached: Boolean)
    : Resource<StockIndustryList>(RequestType.GetIWCIndustryListResult, cached)
