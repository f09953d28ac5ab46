package biz.drarenor.iwc.bossattraction.appmanager.event.mgmtscore;

/**
 * Request for the management-score ranking of one industry across all areas.
 */
public interface GetMgmtScoreRankAllAreaEvent {
    /**
     * Year and month together select the ranking period.
     */
    int getYear();
    int getMonth();
    String getArea();
    boolean isForceRefresh();
}
