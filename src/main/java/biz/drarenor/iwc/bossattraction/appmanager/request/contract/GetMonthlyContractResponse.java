/*
 * Result holder for a monthly contract lookup, carrying a BaseSnapshotEntry and tagged
 * GetMonthlyContractResult; it declares no fields, so all of its state lives in the Resource base.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.contract;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.BaseSnapshotEntry;

public class GetMonthlyContractResponse extends Resource<BaseSnapshotEntry> {
    public GetMonthlyContractResponse() {
        super(RequestType.GetMonthlyContractResult);
    }
}
