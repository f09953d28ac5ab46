/*
 * Holds either an error or a map of IndustryResponse values keyed by string, both tagged
 * SendMgmtScoreRankByIndustryAllArea. Each constructor fills one side and passes null for the
 * other.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.score;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.industry.model.IndustryResponse;

import java.util.HashMap;

public class ScoreRankByIndustryRequest extends Resource<HashMap<String, IndustryResponse>> {

    public ScoreRankByIndustryRequest(RestErrorType error){
        // The error-only form passes null as the response map.
        super(RequestType.SendMgmtScoreRankByIndustryAllArea, error, null);
    }

    public ScoreRankByIndustryRequest(HashMap<String, IndustryResponse> response){
        super(RequestType.SendMgmtScoreRankByIndustryAllArea, null, response);
    }
}
