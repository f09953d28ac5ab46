package biz.drarenor.iwc.bossattraction.appmanager.event.subject;

import biz.drarenor.iwc.bossattraction.appmanager.request.subject.SubjectValueResult;

/**
 * Subject value result as posted by the subject handler; screens read it as a SubjectValueResult.
 */
public class SubjectValueResultEvent extends SubjectValueResult {

    /**
     * Tied to one subject code, handed on unchanged to SubjectValueResult.
     */
    public SubjectValueResultEvent(String subjectCode) {
        super(subjectCode);
    }
}
