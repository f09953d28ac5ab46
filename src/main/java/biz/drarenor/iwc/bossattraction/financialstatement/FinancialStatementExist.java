/*
 * Caches, as JSON, the UploadMarker returned for one company and period. handleResult saves a
 * fetched marker through saveToCache. get parses it back, or returns null when nothing is stored,
 * and handleEmpty removes the entry. Each of these passes this object, as a CacheKey, to
 * CacheStore.
 */
package biz.drarenor.iwc.bossattraction.financialstatement;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.CacheStore;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.JsonUtil;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.upload.UploadMarker;

public class FinancialStatementExist extends CachedTask implements CacheKey {

  private static final String typeName = RequestType.FINANCIAL_STATEMENT_EXIST.name();

  /*

    Fields

   */
  private String companyId;
  /**
   * Taken as a string and placed in every key unchanged.
   */
  private String period;

  /*

    Implement CachedTask abstract methods

   */

  @Override
  protected void handleResult(Object result)
  {
    // Any result other than an UploadMarker makes this cast fail with ClassCastException.
    this.saveToCache((UploadMarker) result);
  }

  @Override
  public Object get()
  {
    return this.loadFromCache();
  }

  public FinancialStatementExist(String companyId, String period)
  {
    this.companyId = companyId;
    this.period = period;
  }

  public void saveToCache(UploadMarker result)
  {
    Object param = JsonUtil.toJson(result);
    CacheStore.store(this, param);
  }

  @Override
  protected void handleEmpty()
  {
    CacheStore.remove((CacheKey) this);
  }

  public UploadMarker loadFromCache()
  {
    Object json = CacheStore.load((CacheKey) this);

    // A missing entry returns null instead of being parsed.
    if (json == null)
      return null;

    return JsonUtil.fromJson(String.valueOf(json), UploadMarker.class);
  }

  @Override
  public String getKey()
  {
    // The key depends only on company id and period, not on the device.
    return CacheKeys.cacheKey(FinancialStatementExist.typeName, this.companyId, this.period);
  }

  @Override
  public String getPrefixKey()
  {
    return CacheKeys.timeStampKey(FinancialStatementExist.typeName, this.companyId, this.period);
  }

  @Override
  public String getPartialKey()
  {
    // Same as getPrefixKey, so the partial key is no broader than the full timestamp key.
    return CacheKeys.timeStampKey(FinancialStatementExist.typeName, this.companyId, this.period);
  }
}
