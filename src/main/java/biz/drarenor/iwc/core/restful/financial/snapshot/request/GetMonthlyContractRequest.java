package biz.drarenor.iwc.core.restful.financial.snapshot.request;

import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DimensionMonthYearKey;

/**
 * A contract's entry of one month and dimension (contract.GetMonthlyContractRequest), under the
 * name the contract handler uses.
 */
public class GetMonthlyContractRequest
        extends biz.drarenor.iwc.core.restful.financial.snapshot.contract.GetMonthlyContractRequest {
    /**
     * Both arguments pass unchanged to the contract package's request of the same simple name.
     */
    public GetMonthlyContractRequest(String iwcGroup, DimensionMonthYearKey dimensionMonthYearKey) {
        super(iwcGroup, dimensionMonthYearKey);
    }
}
