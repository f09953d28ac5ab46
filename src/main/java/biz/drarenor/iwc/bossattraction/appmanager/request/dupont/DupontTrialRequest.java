/*
 * Immutable request of type GetIDupontTrial that carries a trial number and a trial date as plain
 * strings; the boolean given to the constructor goes straight to FlaggedResult as its flag.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.dupont;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class DupontTrialRequest extends FlaggedResult {
    private String trialNo;
    private String trialDate;

    /**
     * No argument is checked, so null values pass through to the getters unchanged.
     */
    public DupontTrialRequest(boolean result, String trialNo, String trialDate) {
        super(RequestType.GetIDupontTrial, result);
        this.trialNo = trialNo;
        this.trialDate = trialDate;
    }

    public String getTrialDate() {
        return trialDate;
    }

    public String getTrialNo() {
        return trialNo;
    }
}
