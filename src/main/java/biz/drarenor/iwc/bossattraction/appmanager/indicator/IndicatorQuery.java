/*
 * Holds indicator query bounds and turns them into either a monthly request or a quarterly
 * per-company request. Both builders copy the same ids and year range. startPeriod and endPeriod
 * become months in one request and quarters in the other, and only the quarterly request carries
 * entityKey.
 */
package biz.drarenor.iwc.bossattraction.appmanager.indicator;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.MonthlyIndicatorRequest;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.QuarterlyPublicIndicatorRequest;
import lombok.Getter;

import java.util.List;

public class IndicatorQuery extends FlaggedResult {


  @Getter
  private String indicatorName;
  @Getter
  private boolean detailed;
  @Getter
  private String entityKey;
  /**
   * This package-private field is passed as the indicator id list by both builders.
   */
  @Getter
  List<Integer> periods;
  private int startYear, endYear, startPeriod, endPeriod;


  public MonthlyIndicatorRequest buildCriteria() {
    MonthlyIndicatorRequest criteria = new MonthlyIndicatorRequest();
    criteria.setIndicatorIds(periods);
    criteria.setStartYear(startYear);
    criteria.setStartMonth(startPeriod);
    criteria.setEndYear(endYear);
    criteria.setEndMonth(endPeriod);
    return criteria;
  }


  public QuarterlyPublicIndicatorRequest buildCriteriaWithKey() {
    QuarterlyPublicIndicatorRequest criteria = new QuarterlyPublicIndicatorRequest();
    criteria.setIndicatorIds(periods);
    criteria.setStartYear(startYear);
    criteria.setStartQuarter(startPeriod);
    criteria.setEndYear(endYear);
    criteria.setEndQuarter(endPeriod);
    criteria.setPublicCompanyId(entityKey);
    return criteria;
  }


  /**
   * Protected, so only subclasses or code in this package create it. It passes a null request type
   * and false to FlaggedResult.
   */
  protected IndicatorQuery() {
    super(null, false);

  }



}
