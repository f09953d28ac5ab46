/*
 * Caches an overdue report as JSON per company, keyed by whichever period selector is present: a
 * year and month, a start and end date, or neither. handleResult serializes a fetched
 * OverdueReport, get parses it back, and handleEmpty removes it. Each of the three passes this
 * object, as a CacheKey, to CacheStore.
 */
package biz.drarenor.iwc.bossattraction.delinquency;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.CacheStore;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.JsonUtil;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.overdue.model.OverdueReport;
import biz.drarenor.iwc.core.util.StringUtils;

public class DelinquencyList extends CachedTask implements CacheKey {


  private final String typeName = RequestType.DELINQUENCY_LIST.name();

  /**
   * A fixed segment used in place of a period, so all requests for one company that carry no
   * period share one entry.
   */
  private final String latestKey = "LATEST_KEY";

  /*

  Fields

   */
  private String startDate;
  private String endDate;
  private String year;
  private Integer month;
  private String companyCode;

  @Override
  protected void handleResult(Object result) {
    // Throws ClassCastException unless the result is an OverdueReport.
    this.saveToCache((OverdueReport) result);
  }

  @Override
  public Object get() {
    Object object = this.loadFromCache();
    return object;
  }

  public DelinquencyList(String companyCode) {
    this.companyCode = companyCode;
  }

  protected void saveToCache(OverdueReport result) {
    Object overdueReport = JsonUtil.toJson(result);
    CacheStore.store(this, overdueReport);
  }

  @Override
  protected void handleEmpty() {
    CacheStore.remove((CacheKey) this);
  }

  public OverdueReport loadFromCache() {
    Object json = CacheStore.load((CacheKey) this);
    // String.valueOf turns a null load result into the text "null" before it reaches the parser.
    return JsonUtil.fromJson(String.valueOf(json), OverdueReport.class);
  }

  @Override
  public String getKey() {

    // Year plus month take precedence. Start and end dates are tried only when either of those is
    // missing, and the fixed latest segment only when no complete selector exists.
    if (!StringUtils.isBlank(this.year) && this.month != null) {
      return CacheKeys
          .cacheKey(this.typeName, this.companyCode, this.year, String.valueOf(this.month));
    } else if (!StringUtils.isBlank(this.startDate) && !StringUtils.isBlank(this.endDate)) {
      return CacheKeys
          .cacheKey(this.typeName, this.companyCode, this.startDate, this.endDate);
    } else {
      return CacheKeys
          .cacheKey(this.typeName, this.companyCode, this.latestKey);
    }
  }

  @Override
  public String getPrefixKey() {
    // Only the year is tested here, so a set year with a null month still takes this branch, and
    // the month is passed on as the text "null".
    if (!StringUtils.isBlank(this.year)) {
      return CacheKeys
          .timeStampKey(this.typeName, this.companyCode, this.year, String.valueOf(this.month));
    } else if (!StringUtils.isBlank(this.startDate) && !StringUtils.isBlank(this.endDate)) {
      return CacheKeys
          .timeStampKey(this.typeName, this.companyCode, this.startDate, this.endDate);
    } else {
      return CacheKeys
          .timeStampKey(this.typeName, this.companyCode, this.latestKey);
    }
  }

  @Override
  public String getPartialKey() {
    // There is no year branch here. Year-based requests and requests with no period both get the
    // company-wide partial key, while date-range requests get one that includes both dates.
    if (!StringUtils.isBlank(this.startDate) && !StringUtils.isBlank(this.endDate)) {
      return CacheKeys
          .timeStampKey(this.typeName, this.companyCode, this.startDate, this.endDate);
    } else {
      return CacheKeys.timeStampKey(this.typeName, this.companyCode);
    }
  }
}
