/*
 * Exposes read-only area, year and month values for an all-area management score rank event. The
 * protected constructor passes a null request type and false to the base and assigns none of the
 * three fields, so the getters return null and 0 unless the fields are populated some other way.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.score;

import biz.drarenor.iwc.bossattraction.appmanager.event.mgmtscore.GetMgmtScoreRankAllAreaEvent;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;

public class ScoreRankQuery extends FlaggedResult implements GetMgmtScoreRankAllAreaEvent {
    private String area;
    private int year;
    private int month;

    public String getArea(){
        return area;
    }

    public int getYear(){
        return year;
    }

    public int getMonth(){
        return month;
    }

    protected ScoreRankQuery() {
        super(null, false);
    }

}
