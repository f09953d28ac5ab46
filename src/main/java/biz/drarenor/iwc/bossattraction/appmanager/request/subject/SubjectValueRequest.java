/*
 * Requests a group subject value for a period and serves as the matching event. getData returns a
 * hash that combines the subject code and the period query.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.subject;

import biz.drarenor.iwc.bossattraction.appmanager.event.subject.GetSubjectValueEvent;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.financial.subject.model.GroupPeriodRequest;

public class SubjectValueRequest extends FlaggedResult implements GetSubjectValueEvent {
	@Override
	public Object getData() { return computeHash(); }
	private String subjectCode;
	private GroupPeriodRequest valueQuery;
	public SubjectValueRequest(String subjectCode,GroupPeriodRequest valueQuery, boolean flag) {
		super(RequestType.GetSubjectValue,flag);
		this.subjectCode = subjectCode;
		this.valueQuery = valueQuery;
	}
	public GroupPeriodRequest getValueQuery() { return valueQuery; }
	public String getSubjectCode() { return subjectCode; }
	
	/**
	 * Computes 31 times the code's hash plus the query's hash. For example, hashes 1 and 4 give
	 * 35. A null field throws.
	 */
	public Integer computeHash(){ return subjectCode.hashCode()*31 + valueQuery.hashCode(); }
}
