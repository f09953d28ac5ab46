/*
 * Result resource for a contract-compare request, typed to CurrencyValues, with no state of its
 * own.
 */
package biz.drarenor.iwc.bossattraction.appmanager.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CurrencyValues;

public class ContractCompareResult extends Resource<CurrencyValues> {
  
  public ContractCompareResult() {
    super(RequestType.GetContractCompareResult);
  }
  
}
