/*
 * Result carrier for a single IndustryResponse, tagged SendMgmtScoreRank; the no-argument
 * constructor sets only the request type and leaves the data to the Resource base.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.score;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.industry.model.IndustryResponse;

public class ScoreRankRequest extends Resource<IndustryResponse> {
    public ScoreRankRequest() {
        super(RequestType.SendMgmtScoreRank);
    }
}
