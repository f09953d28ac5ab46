/*
 * Wraps an IndustryQuery as a management score rank event whose getData returns the query's hash
 * code as an Integer key. The constructor is protected and passes a null request type and false to
 * the base.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.score;

import biz.drarenor.iwc.bossattraction.appmanager.event.mgmtscore.GetMgmtScoreRankEvent;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.core.restful.financial.industry.model.IndustryQuery;

public class ScoreRankKey extends FlaggedResult implements GetMgmtScoreRankEvent {
    private IndustryQuery data;

    @Override
    public Object getData() {
        return getHashCode();
    }

    /**
     * Get the Key of this request
     * @return Hash Code Key
     */
    public Integer getHashCode(){
        // Throws NullPointerException while the query field is null, and so does getData.
        return data.hashCode();
    }

    /**
     * Get the query
     * @return IndustryQuery
     */
    public IndustryQuery getQuery() {
        return data;
    }

    protected ScoreRankKey(){
        super(null, false);
    }
}
