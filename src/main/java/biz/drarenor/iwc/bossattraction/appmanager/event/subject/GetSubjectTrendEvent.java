package biz.drarenor.iwc.bossattraction.appmanager.event.subject;

import biz.drarenor.iwc.core.restful.financial.subject.model.RequestGroupSubjectTrend;

/**
 * Request for a group subject trend, as the subject handler reads it.
 */
public interface GetSubjectTrendEvent {
    String getSubjectCode();
    RequestGroupSubjectTrend getTrendQuery();
    boolean isForceRefresh();
    /**
     * Boxed Integer, so it may be null; unboxing a null throws.
     */
    Integer computeHash();
}
