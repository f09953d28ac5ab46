/*
 * Requests a public subject's trend and also acts as the event for that lookup. The subject code
 * and trend query are stored as given. getData returns a hash taken from the query only.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.subject;

import biz.drarenor.iwc.bossattraction.appmanager.event.subject.GetPublicSubjectTrendEvent;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.financial.subject.model.RequestPublicSubjectTrend;

public class PublicSubjectTrendRequest extends FlaggedResult implements GetPublicSubjectTrendEvent {
	@Override
	public Object getData() { return computeHash(); }
	private String subjectCode;
	private RequestPublicSubjectTrend trendQuery;
	public PublicSubjectTrendRequest(String subjectCode,RequestPublicSubjectTrend trendQuery, boolean flag) {
		super(RequestType.GetPublicSubjectTrend,flag);
		this.subjectCode = subjectCode;
		this.trendQuery = trendQuery;
	}
	public String getSubjectCode() { return subjectCode; }
	public RequestPublicSubjectTrend getTrendQuery() { return trendQuery; }
	/**
	 * Only trendQuery feeds the hash, so two requests with different subject codes but equal
	 * queries produce the same value; trendQuery must be non-null.
	 */
	public Integer computeHash() { return trendQuery.hashCode();}
}
