package biz.drarenor.iwc.bossattraction.appmanager.event.subject;

import biz.drarenor.iwc.core.restful.financial.subject.model.GroupPeriodRequest;

/**
 * Request for a group subject's period values, as the subject handler reads it.
 */
public interface GetSubjectValueEvent {
    String getSubjectCode();
    GroupPeriodRequest getValueQuery();
    boolean isForceRefresh();
    /**
     * Boxed Integer, so it may be null; unboxing a null throws.
     */
    Integer computeHash();
}
