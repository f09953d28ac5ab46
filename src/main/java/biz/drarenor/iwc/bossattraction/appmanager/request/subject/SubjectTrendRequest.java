/*
 * Requests a group subject trend and serves as the matching event. The subject code and trend
 * query are fixed at construction, and getData returns their combined hash.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.subject;

import biz.drarenor.iwc.bossattraction.appmanager.event.subject.GetSubjectTrendEvent;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.financial.subject.model.RequestGroupSubjectTrend;

public class SubjectTrendRequest extends FlaggedResult implements GetSubjectTrendEvent {
	@Override
	public Object getData() { return computeHash(); }
	private String subjectCode;
	private RequestGroupSubjectTrend trendQuery;
	public SubjectTrendRequest(String subjectCode,RequestGroupSubjectTrend trendQuery, boolean flag) {
		super(RequestType.GetSubjectTrend,flag);
		this.subjectCode = subjectCode;
		this.trendQuery = trendQuery;
	}
	
	/**
	 * Computes 31 times the code's hash plus the query's hash, with overflow wrapping. Both fields
	 * must be non-null.
	 */
	public Integer computeHash(){ return subjectCode.hashCode()*31 + trendQuery.hashCode(); }
	
	public String getSubjectCode() { return subjectCode; }
	public RequestGroupSubjectTrend getTrendQuery() { return trendQuery; }
}
