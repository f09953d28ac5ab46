package biz.drarenor.iwc.bossattraction.appmanager.event.subject;

import biz.drarenor.iwc.core.restful.financial.subject.model.RequestPublicSubjectTrend;

/**
 * Request for a public subject trend, as the subject handler reads it.
 */
public interface GetPublicSubjectTrendEvent {
    String getSubjectCode();
    RequestPublicSubjectTrend getTrendQuery();
    boolean isForceRefresh();
    /**
     * Boxed Integer, so it may be null; unboxing a null throws.
     */
    Integer computeHash();
}
