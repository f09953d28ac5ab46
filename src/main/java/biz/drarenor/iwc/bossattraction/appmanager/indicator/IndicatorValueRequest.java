/*
 * Flagged request of type GetIndicatorValue for one year and period across a list of indicator
 * ids. buildRequest turns the fields into an IndicatorValueCriteria with a single period key.
 * getData returns the remark, which starts as "" until setRemark is called.
 */
package biz.drarenor.iwc.bossattraction.appmanager.indicator;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorPeriodKey;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorValueCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * 能/投/营指标.指標數值請求
 */
public class IndicatorValueRequest extends FlaggedResult {

  /**
   * Passed to the criteria as its quarter flag. It also decides whether period is read as a
   * quarter or as a month.
   */
  private boolean monthly = false;

  /**
   * Passed to the criteria as its single flag.
   */
  private boolean annual = true;

  private String indicatorName;

  private int year, period;

  private List<Integer> indicatorIds;


  @Override
  public Object getData() {

    return this.getRemark();
  }

  private String remark = "";


  public IndicatorValueRequest(String indicatorName, int year, int period,
      List<Integer> indicatorIds, boolean onlyFirst) {
    super(RequestType.GetIndicatorValue, onlyFirst);
    this.indicatorName = indicatorName;
    this.year = year;
    this.period = period;
    this.indicatorIds = indicatorIds;
  }

  public String getIndicatorName() {
    return indicatorName;
  }


  public IndicatorValueCriteria buildRequest() {
    IndicatorValueCriteria ivr = new IndicatorValueCriteria();
    ivr.setIndicatorIds(indicatorIds);
    ivr.setQuarter(monthly);
    ivr.setSingle(annual);
    IndicatorPeriodKey indicatorPeriod = new IndicatorPeriodKey();
    indicatorPeriod.setYear(year);
    // With monthly false, as initialised, period 6 becomes a key for the given year with month 6
    // and no quarter set.
    if (monthly) {
      indicatorPeriod.setQuarter(period);
    } else {
      indicatorPeriod.setMonth(period);
    }
    // Wraps the one key in a list, so the criteria asks for exactly one period.
    ivr.setPeriods(new ArrayList<IndicatorPeriodKey>() {
      {
        add(indicatorPeriod);
      }
    });
    return ivr;
  }


  public void setRemark(String remark) {
    this.remark = remark;
  }

  public String getRemark() {
    return remark;
  }

}
