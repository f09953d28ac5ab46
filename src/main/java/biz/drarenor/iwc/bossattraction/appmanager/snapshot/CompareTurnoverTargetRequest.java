/*
 * Request tagged GetCompareTurnoverTarget that holds a compare code and two integers. It exposes a
 * string key built from all three through getData, and can be turned into a ModeRequest entity.
 */
package biz.drarenor.iwc.bossattraction.appmanager.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ModeRequest;

public class CompareTurnoverTargetRequest extends FlaggedResult {
  private String compareCode;
  private int fromValue;
  private int toValue;

  /**
   * Returns the same key as buildKey, so requests with equal code and values report equal data.
   */
  @Override
  public Object getData() {
    return buildKey();
  }

  public CompareTurnoverTargetRequest(final String compareCode, final int fromValue, final int toValue,
    boolean isSuccess) {
    super(RequestType.GetCompareTurnoverTarget, isSuccess);
    this.compareCode = compareCode;
    this.fromValue = fromValue;
    this.toValue = toValue;
  }

  public String getCompareCode() {
    return compareCode;
  }

  public int getFromValue() {
    return fromValue;
  }

  public int getToValue() {
    return toValue;
  }

  /**
   * Only toValue becomes the mode; fromValue and the compare code do not reach the ModeRequest.
   * For example, toValue 1 gives mode 1.
   */
  public ModeRequest toTurnoverTarget() {
    final ModeRequest result = new ModeRequest();
    result.setMode(toValue);
    return result;
  }

  /**
   * Example: code "A", fromValue 3 and toValue 1 give "A3A1"; toValue is part of the key, so
   * requests differing only in it get separate keys.
   */
  public String buildKey() {
    return compareCode + fromValue + compareCode + toValue;
  }

}
