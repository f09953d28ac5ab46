/*
 * Result holder for a public subject trend, typed to QuarterTrendData, with the caller's flag
 * passed straight to Resource.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.subject;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.subject.model.QuarterTrendData;

public class PublicSubjectTrendResult extends Resource<QuarterTrendData> {
	public PublicSubjectTrendResult(boolean flag)  {super(RequestType.GetPublicSubjectTrendResult,flag);}
}
