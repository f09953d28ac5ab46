package biz.drarenor.iwc.bossattraction.appmanager.event.subject;

import biz.drarenor.iwc.bossattraction.appmanager.request.subject.PublicSubjectTrendResult;

/**
 * Public subject trend result as posted by the subject handler; screens read it as a
 * PublicSubjectTrendResult.
 */
public class PublicSubjectTrendResultEvent extends PublicSubjectTrendResult {

    /**
     * The flag is handed on unchanged to PublicSubjectTrendResult.
     */
    public PublicSubjectTrendResultEvent(boolean forceRefresh) {
        super(forceRefresh);
    }
}
