package biz.drarenor.iwc.bossattraction.appmanager.event.mgmtscore;

import biz.drarenor.iwc.bossattraction.appmanager.request.score.ScoreRankByIndustryRequest;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.industry.model.IndustryResponse;

import java.util.HashMap;

/**
 * Rankings of all areas as posted by the score handler, under SendMgmtScoreRankByIndustryAllArea;
 * carries either the rankings by area or an error.
 */
public class MgmtScoreRankAllAreaResultEvent extends ScoreRankByIndustryRequest {

    /**
     * Success form: one IndustryResponse per area, keyed by a String.
     */
    public MgmtScoreRankAllAreaResultEvent(HashMap<String, IndustryResponse> result) {
        super(result);
    }

    /**
     * Failure form: carries only the error and no rankings.
     */
    public MgmtScoreRankAllAreaResultEvent(RestErrorType error) {
        super(error);
    }
}
