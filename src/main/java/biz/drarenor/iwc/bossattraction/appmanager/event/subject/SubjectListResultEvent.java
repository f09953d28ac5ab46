package biz.drarenor.iwc.bossattraction.appmanager.event.subject;

import biz.drarenor.iwc.bossattraction.appmanager.request.subject.SubjectListResult;

/**
 * Subject list result as posted by the subject handler; screens read it as a SubjectListResult.
 */
public class SubjectListResultEvent extends SubjectListResult {

    /**
     * The subject is handed on unchanged to SubjectListResult.
     */
    public SubjectListResultEvent(String subject) {
        super(subject);
    }
}
