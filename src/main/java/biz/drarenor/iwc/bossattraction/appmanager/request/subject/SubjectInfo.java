package biz.drarenor.iwc.bossattraction.appmanager.request.subject;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;

/**
 * Built only by subclasses or this package, with a null request type and a false flag.
 */
public class SubjectInfo extends FlaggedResult {
	private String subjectCode;
	private String subjectName;
	public String getSubjectCode() { return subjectCode; }
	public String getSubjectName() { return subjectName; }
	
	
	
	protected SubjectInfo() { super(null, false); }

}
