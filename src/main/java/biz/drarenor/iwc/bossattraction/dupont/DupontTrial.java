/*
 * Caches, as JSON, the income-statement response for one company and one trial code. handleResult
 * serializes a fetched result through saveToCache, get parses the stored text back into
 * IncomeStatementResponse, and handleEmpty deletes the entry. Each of these passes this object, as
 * a CacheKey, to CacheStore.
 */
package biz.drarenor.iwc.bossattraction.dupont;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.CacheStore;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.JsonUtil;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.statement.model.IncomeStatementResponse;

public class DupontTrial extends CachedTask implements CacheKey {

  private static final String typeName = RequestType.DUPONT_TRIAL.name();

  /*

    Fields

   */
  private String companyId;
  private String trialCode;

  /*

    Implement CachedTask abstract methods

   */

  @Override
  protected void handleResult(Object result)
  {
    // A result of any other type makes the cast throw ClassCastException.
    this.saveToCache((IncomeStatementResponse) result);
  }

  @Override
  public Object get()
  {
    return this.loadFromCache();
  }

  public DupontTrial(String companyId, String trialCode)
  {
    this.companyId = companyId;
    this.trialCode = trialCode;
  }

  public void saveToCache(IncomeStatementResponse result)
  {
    Object param = JsonUtil.toJson(result);
    CacheStore.store(this, param);
  }

  @Override
  protected void handleEmpty()
  {
    CacheStore.remove((CacheKey) this);
  }

  public IncomeStatementResponse loadFromCache()
  {
    Object json = CacheStore.load((CacheKey) this);

    // An absent entry yields null rather than being handed to the parser.
    if (json == null)
      return null;

    return JsonUtil.fromJson(String.valueOf(json), IncomeStatementResponse.class);
  }

  @Override
  public String getKey()
  {
    // The key varies only by company id and trial code, so the device id plays no part.
    return CacheKeys.cacheKey(DupontTrial.typeName, this.companyId, this.trialCode);
  }

  @Override
  public String getPrefixKey()
  {
    return CacheKeys.timeStampKey(DupontTrial.typeName, this.companyId, this.trialCode);
  }

  @Override
  public String getPartialKey()
  {
    // Identical to getPrefixKey, so the partial key is no broader than the full timestamp key.
    return CacheKeys.timeStampKey(DupontTrial.typeName, this.companyId, this.trialCode);
  }
}
