/*
 * Result holder for a contract target lookup, carrying a MonthDetailList and tagged
 * GetContractTargetResult; it declares no fields, so all of its state lives in the Resource base.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.contract;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthDetailList;

public class GetContractTargetResponse extends Resource<MonthDetailList> {
    public GetContractTargetResponse() {
        super(RequestType.GetContractTargetResult);
    }
}
