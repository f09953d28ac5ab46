package biz.drarenor.iwc.bossattraction.appmanager.event.subject;

import biz.drarenor.iwc.bossattraction.appmanager.request.subject.SubjectTrendResult;

/**
 * Subject trend result as posted by the subject handler; screens read it as a SubjectTrendResult.
 */
public class SubjectTrendResultEvent extends SubjectTrendResult {

    /**
     * Nothing is passed in, so whatever it carries comes from SubjectTrendResult.
     */
    public SubjectTrendResultEvent() {
        super();
    }
}
