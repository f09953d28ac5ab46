package biz.drarenor.iwc.bossattraction.appmanager.event.mgmtscore;

import biz.drarenor.iwc.bossattraction.appmanager.request.score.ScoreRankRequest;

/**
 * One management-score ranking as posted by the score handler, under SendMgmtScoreRank.
 */
public class MgmtScoreRankResultEvent extends ScoreRankRequest {

    /**
     * Nothing is passed in, so whatever ranking it carries comes from ScoreRankRequest.
     */
    public MgmtScoreRankResultEvent() {
        super();
    }
}
