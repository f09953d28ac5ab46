/*
 * Result holder for a group subject trend, typed to MonthTrendData and tagged with its result
 * request type.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.subject;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.subject.model.MonthTrendData;

public class SubjectTrendResult extends Resource<MonthTrendData> {
	public SubjectTrendResult()  {super(RequestType.GetSubjectTrendResult);}
}
