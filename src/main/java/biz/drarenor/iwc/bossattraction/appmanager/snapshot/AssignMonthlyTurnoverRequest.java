/*
 * Request for monthly turnover for one account, organization and period code, tagged
 * GetAssignMonthlyTurnover. It also carries a cache flag and a cache key, which stay separate from
 * the request values and are set afterwards. getData exposes the cache key rather than the request
 * fields, so whatever reads the data sees that key.
 */
package biz.drarenor.iwc.bossattraction.appmanager.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class AssignMonthlyTurnoverRequest extends FlaggedResult {
  /**
   * Stays false until setCached is called; the constructor never changes it.
   */
  private boolean cached = false;

  private String cachedKey;
  private String accountCode;
  private String organizationCode;
  private String periodCode;
  private int periodCount;

  /**
   * Returns the cache key instead of the request values, so it is null until setCachedKey has been
   * called.
   */
  @Override
  public Object getData() {
    return getCachedKey();
  }

  /**
   * Stores the four request values and passes the fixed request type and the caller's success flag
   * to FlaggedResult.
   */
  public AssignMonthlyTurnoverRequest(final String accountCode, final String organizationCode, final String periodCode,
    final int periodCount, boolean isSuccess) {
    super(RequestType.GetAssignMonthlyTurnover, isSuccess);
    this.accountCode = accountCode;
    this.organizationCode = organizationCode;
    this.periodCode = periodCode;
    this.periodCount = periodCount;
  }

  public int getPeriodCount() {
    return periodCount;
  }

  public String getAccountCode() {
    return accountCode;
  }

  public String getOrganizationCode() {
    return organizationCode;
  }

  public String getPeriodCode() {
    return periodCode;
  }

  public void setCached(boolean cached) {
    this.cached = cached;
  }

  public boolean isCached() {
    return cached;
  }

  public void setCachedKey(String cachedKey) {
    this.cachedKey = cachedKey;
  }

  public String getCachedKey() {
    return cachedKey;
  }
}
