/*
 * Subject code and name pair that doubles as the subject-list event. It is built only through a
 * protected constructor with no request type and a false flag. Unlike the request classes here, it
 * leaves getData as inherited.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.subject;

import biz.drarenor.iwc.bossattraction.appmanager.event.subject.GetSubjectListEvent;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;

public class SubjectInfo extends FlaggedResult implements GetSubjectListEvent {
	private String subjectCode;
	private String subjectName;
	public String getSubjectCode() { return subjectCode; }
	public String getSubjectName() { return subjectName; }

	/**
	 * Keys the result by code and name together; either may be null.
	 */
	public Integer computeHash() { return java.util.Objects.hash(subjectCode, subjectName); }
	
	
	
	/**
	 * Passes a null request type and a false flag to FlaggedResult, so subclasses supply the field
	 * values.
	 */
	protected SubjectInfo() { super(null, false); }

}
