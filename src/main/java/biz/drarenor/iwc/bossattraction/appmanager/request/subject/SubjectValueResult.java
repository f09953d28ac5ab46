/*
 * Result holder for a group subject value, typed to MonthTrendData, that keeps its subject code
 * and routes the generic tag through an int request id.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.subject;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.subject.model.MonthTrendData;

/**
 * The tag is held as the int requestId and defaults to 0 until set.
 */
public class SubjectValueResult extends Resource<MonthTrendData> {
	@Override
	public Object getTag() {
		// Returns the boxed requestId, so a tag read before setTag is 0, not null.
		return getRequestId();
	}
	private int requestId;
	private String subjectCode;
	public SubjectValueResult(String subjectCode)  {
		super(RequestType.GetSubjectValueResult);
		this.subjectCode = subjectCode;
	}
	
	public String getSubjectCode() { return subjectCode; }
	
	public Integer getRequestId() { return requestId; }


	@Override
	public void setTag(Object t) {
		// Unboxes the tag: a non-Integer throws ClassCastException, and null throws
		// NullPointerException.
		requestId = (Integer)t;
	}

}
