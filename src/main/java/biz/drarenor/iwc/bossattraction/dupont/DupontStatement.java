/*
 * Caches, as JSON, an income-statement response for one company and one statement query. A fetched
 * result reaches the store through handleResult and saveToCache. get returns the parsed
 * IncomeStatementResponse, or null when nothing is stored, and handleEmpty removes the entry.
 */
package biz.drarenor.iwc.bossattraction.dupont;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.CacheStore;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.JsonUtil;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.statement.model.IncomeStatementResponse;
import biz.drarenor.iwc.core.restful.financial.statement.model.StatementQuery;

public class DupontStatement extends CachedTask implements CacheKey {

  private static final String typeName = RequestType.DUPONT_STATEMENT.name();

  /*

    Fields

   */
  private String companyId;
  /**
   * Must be non-null, because every key method calls its hashCode.
   */
  private StatementQuery input;

  /*

    Implement CachedTask abstract methods

   */

  @Override
  protected void handleResult(Object result)
  {
    this.saveToCache((IncomeStatementResponse) result);
  }

  @Override
  public Object get()
  {
    return this.loadFromCache();
  }

  public DupontStatement(String companyId, StatementQuery input)
  {
    this.companyId = companyId;
    this.input = input;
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

    // Returns null instead of parsing when the store has nothing for this key.
    if (json == null)
      return null;

    return JsonUtil.fromJson(String.valueOf(json), IncomeStatementResponse.class);
  }

  @Override
  public String getKey()
  {
    // The query enters the key only through input.hashCode(), so two queries with equal hash codes
    // for the same company address the same entry.
    return CacheKeys.cacheKey(DupontStatement.typeName, this.companyId, String.valueOf(this.input.hashCode()));
  }

  @Override
  public String getPrefixKey()
  {
    return CacheKeys.timeStampKey(DupontStatement.typeName, this.companyId, String.valueOf(this.input.hashCode()));
  }

  @Override
  public String getPartialKey()
  {
    // Same value as getPrefixKey, so the partial key is exactly as specific as the full timestamp
    // key.
    return CacheKeys.timeStampKey(DupontStatement.typeName, this.companyId, String.valueOf(this.input.hashCode()));
  }
}
