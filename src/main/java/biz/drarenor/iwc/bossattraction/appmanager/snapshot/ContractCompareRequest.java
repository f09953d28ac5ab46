/*
 * Request tagged GetContractCompare that holds a contract code and a CompareRequest built once at
 * construction.
 */
package biz.drarenor.iwc.bossattraction.appmanager.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CompareRequest;

public class ContractCompareRequest extends FlaggedResult {
  private String contractCode;
  private CompareRequest contractInfo;

  /**
   * now becomes the year and compare the compare year, and the mode is always 0. For example, now
   * 5 and compare 4 give year 5, compare year 4 and mode 0.
   */
  public ContractCompareRequest(boolean isSuccess, String contractCode, final int now, final int compare) {
    super(RequestType.GetContractCompare, isSuccess);
    this.contractCode = contractCode;

    contractInfo = new CompareRequest();
    contractInfo.setYear(now);
    contractInfo.setCompareYear(compare);
    contractInfo.setMode(0);
  }

  public String getContractCode() {
    return contractCode;
  }

  /**
   * Returns the stored instance itself, so changes made through it show in later calls.
   */
  public CompareRequest getContractInfo() {
    return contractInfo;
  }

}
