/*
 * Request for a group's custom news categories; it overrides nothing, so getData is whatever
 * FlaggedResult defines.
 */
package biz.drarenor.iwc.bossattraction.appmanager.news

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType

class CustomNewsCategoryListRequest(val groupId: String, flag: Boolean)
    : FlaggedResult(RequestType.RequestCustomNewsCategoryList, flag)
