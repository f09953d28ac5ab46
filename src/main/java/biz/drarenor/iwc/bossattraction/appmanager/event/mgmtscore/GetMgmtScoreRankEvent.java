package biz.drarenor.iwc.bossattraction.appmanager.event.mgmtscore;

import biz.drarenor.iwc.core.restful.financial.industry.model.IndustryQuery;

/**
 * Request for one management-score ranking, as the score handler reads it.
 */
public interface GetMgmtScoreRankEvent {
    IndustryQuery getQuery();
    /**
     * Boxed Integer, so it may be null; unboxing a null here throws.
     */
    Integer getHashCode();
    boolean isForceRefresh();
}
