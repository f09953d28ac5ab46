/*
 * Bundles a contract number with the ContractDetail to save, tagged SaveContractActual. Both are
 * stored as given, and the getters return the same references.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.contract;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.financial.snapshot.contract.model.ContractDetail;

public class SaveContractRequest extends FlaggedResult {
    private String contractNo;
    private ContractDetail contract;

    public SaveContractRequest(String contractNo, ContractDetail contract) {
        // As in the delete request, the flag passed to the base is always false.
        super(RequestType.SaveContractActual, false);
        this.contractNo = contractNo;
        this.contract = contract;
    }

    public String getContractNo() {
        return contractNo;
    }

    public ContractDetail getContract() {
        return contract;
    }
}
