/*
 * Requests a public subject's value for a period and also serves as the matching event. The
 * subject code and period query are combined into one hash, which getData returns as the request's
 * data value.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.subject;

import biz.drarenor.iwc.bossattraction.appmanager.event.subject.GetPublicSubjectValueEvent;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.financial.subject.model.PublicPeriodRequest;

public class PublicSubjectValueRequest extends FlaggedResult implements GetPublicSubjectValueEvent {
	@Override
	public Object getData() { return computeHash(); }
	private String subjectCode;
	private PublicPeriodRequest valueQuery;
	public PublicSubjectValueRequest(String subjectCode,PublicPeriodRequest valueQuery, boolean flag) {
		super(RequestType.GetPublicSubjectValue,flag);
		this.subjectCode = subjectCode;
		this.valueQuery = valueQuery;
	}
	public String getSubjectCode() { return subjectCode; }
	public PublicPeriodRequest getValueQuery() { return valueQuery; }
	/**
	 * Uses the 31*a+b pattern over both hashes, and int overflow simply wraps. For example, hashes
	 * 2 and 5 give 67. Both fields must be non-null.
	 */
	public Integer computeHash(){ return subjectCode.hashCode()*31 + valueQuery.hashCode(); }
}
