/*
 * Asks for a contract's target for one year. The constructor builds a ModeYearKey from the year
 * with its mode fixed to "0". getData returns an Integer hash instead of the fields, so two
 * requests for the same contract and year produce equal data values.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.contract;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ModeYearKey;

public class GetContractTargetRequest extends FlaggedResult {
    private String contractNo;
    private ModeYearKey target;

    @Override
    public Object getData() {
        return this.getHashKey();
    }

    public GetContractTargetRequest(boolean isRefresh, String contractNo, int year) {
        super(RequestType.GetContractTarget, isRefresh);
        target = new ModeYearKey();
        target.setYear(year);
        target.setMode("0");

        this.contractNo = contractNo;
    }

    public String getContractNo() {
        return contractNo;
    }

    public ModeYearKey getTarget() {
        return target;
    }

    /**
     * Get the HashKey corresponding to this Instance
     * @return HashKey built from the contract number and the target
     */
    public Integer getHashKey() {
        // Appends the decimal form of the target's hashCode to the contract number and hashes that
        // string; for example, "C1" with a target hash of 42 hashes "C142". A null contract number
        // makes the StringBuilder constructor throw.
        return new StringBuilder(contractNo).append(target.hashCode()).toString().hashCode();
    }
}
