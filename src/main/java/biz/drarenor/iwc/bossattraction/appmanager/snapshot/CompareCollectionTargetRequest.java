/*
 * Request tagged GetCompareCollectionTarget that holds a collection code and two integers. It can
 * turn itself into the ModeYearRequest entity sent onward.
 */
package biz.drarenor.iwc.bossattraction.appmanager.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ModeYearRequest;

public class CompareCollectionTargetRequest extends FlaggedResult {
  private String collectionCode;
  private int fromValue;
  private int toValue;

  public CompareCollectionTargetRequest(final String collectionCode, final int fromValue, final int toValue,
    boolean isSuccess) {
    super(RequestType.GetCompareCollectionTarget, isSuccess);
    this.collectionCode = collectionCode;
    this.fromValue = fromValue;
    this.toValue = toValue;
  }

  public String getCollectionCode() {
    return collectionCode;
  }

  public int getFromValue() {
    return fromValue;
  }

  public int getToValue() {
    return toValue;
  }

  /**
   * Builds a new ModeYearRequest with fromValue as the year and toValue as the mode. For example,
   * fromValue 5 and toValue 2 give year 5 and mode 2; the collection code is not copied.
   */
  public ModeYearRequest toCompareTarget() {
    final ModeYearRequest result = new ModeYearRequest();
    result.setYear(fromValue);
    result.setMode(toValue);
    return result;
  }
}
