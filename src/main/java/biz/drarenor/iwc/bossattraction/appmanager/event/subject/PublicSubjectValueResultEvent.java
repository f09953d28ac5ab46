package biz.drarenor.iwc.bossattraction.appmanager.event.subject;

import biz.drarenor.iwc.bossattraction.appmanager.request.subject.PublicSubjectValueResult;

/**
 * Public subject value result as posted by the subject handler; screens read it as a
 * PublicSubjectValueResult.
 */
public class PublicSubjectValueResultEvent extends PublicSubjectValueResult {

    /**
     * The flag is handed on unchanged to PublicSubjectValueResult.
     */
    public PublicSubjectValueResultEvent(boolean forceRefresh) {
        super(forceRefresh);
    }
}
