/*
 * Wraps the list of warnings from the warning list reply and supplies the Validatable check, which
 * tests only whether that list is null or empty.
 */
package biz.drarenor.iwc.core.restful.financial.warning.entity;

import biz.drarenor.iwc.core.restful.Validatable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FinancialWarningListEntity implements Validatable, Serializable {

  @SerializedName("warningList")
  private List<FinancialWarningEntity> warningList;

  public List<FinancialWarningEntity> getWarningList() {
    return warningList;
  }

  // true when there are no warnings
  @Override
  public boolean isValid() {
    return warningList == null || warningList.isEmpty();
  }
}
