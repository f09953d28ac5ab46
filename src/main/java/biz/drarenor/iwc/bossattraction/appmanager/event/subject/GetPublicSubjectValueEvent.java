package biz.drarenor.iwc.bossattraction.appmanager.event.subject;

import biz.drarenor.iwc.core.restful.financial.subject.model.PublicPeriodRequest;

/**
 * Request for a public subject's period values, as the subject handler reads it.
 */
public interface GetPublicSubjectValueEvent {
    String getSubjectCode();
    PublicPeriodRequest getValueQuery();
    boolean isForceRefresh();
    /**
     * Boxed Integer, so it may be null; unboxing a null throws.
     */
    Integer computeHash();
}
