/*
 * Result holder for a public subject value, typed to QuarterTrendData, with the caller's flag
 * forwarded to Resource.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.subject;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.subject.model.QuarterTrendData;

public class PublicSubjectValueResult extends Resource<QuarterTrendData> {
	public PublicSubjectValueResult(boolean flag)  {super(RequestType.GetPublicSubjectValueResult,flag);}
}
