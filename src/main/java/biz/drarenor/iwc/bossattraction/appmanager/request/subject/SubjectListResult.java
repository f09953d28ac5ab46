/*
 * Result holder for a subject list, typed to ItemList, that also records which subject code it
 * answers.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.subject;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.subject.model.ItemList;

public class SubjectListResult extends Resource<ItemList> {
	/**
	 * Set once by the constructor, with no setter.
	 */
	private String subjectCode;
	public SubjectListResult(String subjectCode)  {
		super(RequestType.GetSubjectListResult);
		this.subjectCode = subjectCode;
	}
	
	public String getSubjectCode() { return subjectCode; }
}
