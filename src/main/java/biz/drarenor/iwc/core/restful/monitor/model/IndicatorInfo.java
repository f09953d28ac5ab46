/*
 * Holds the fields shared by the indicators the monitor endpoints return, mapped by Gson from
 * camelCase keys. LeveledIndicator and OrderedIndicator extend it and inherit these protected
 * fields. Each field has a plain getter and setter with no checks.
 */
package biz.drarenor.iwc.core.restful.monitor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndicatorInfo implements Serializable {

  @SerializedName("indicatorId")
  protected String indicatorId;

  @SerializedName("indicatorName")
  protected String indicatorName;

  @SerializedName("indicatorType")
  protected int indicatorType;

  @SerializedName("lowStandard")
  protected String lowStandard;

  @SerializedName("period")
  protected int period;

  @SerializedName("target")
  protected String target;

  @SerializedName("unit")
  protected String unit;

  /**
   * value, target and lowStandard are kept as strings, unlike the int indicatorType and period, so
   * any arithmetic on them needs parsing first.
   */
  @SerializedName("value")
  protected String value;

  public String getIndicatorId() {
    return indicatorId;
  }

  public void setIndicatorId(String indicatorId) {
    this.indicatorId = indicatorId;
  }

  public String getIndicatorName() {
    return indicatorName;
  }

  public void setIndicatorName(String indicatorName) {
    this.indicatorName = indicatorName;
  }

  public int getIndicatorType() {
    return indicatorType;
  }

  public void setIndicatorType(int indicatorType) {
    this.indicatorType = indicatorType;
  }

  public int getPeriod() {
    return period;
  }

  public void setPeriod(int period) {
    this.period = period;
  }

  public String getLowStandard() {
    return lowStandard;
  }

  public void setLowStandard(String lowStandard) {
    this.lowStandard = lowStandard;
  }

  public String getTarget() {
    return target;
  }

  public void setTarget(String target) {
    this.target = target;
  }

  public String getUnit() {
    return unit;
  }

  public void setUnit(String unit) {
    this.unit = unit;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
