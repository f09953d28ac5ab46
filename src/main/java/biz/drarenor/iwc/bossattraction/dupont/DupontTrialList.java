/*
 * Caches the ReleaseVersion result for one company and filter string as JSON. A fetched result
 * goes through handleResult into saveToCache. get returns the parsed ReleaseVersion, or null when
 * nothing is stored, and handleEmpty removes the entry. All three hand this object to CacheStore
 * as its key.
 */
package biz.drarenor.iwc.bossattraction.dupont;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.CacheStore;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.JsonUtil;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.financial.statement.model.ReleaseVersion;

public class DupontTrialList extends CachedTask implements CacheKey {

  private static final String typeName = RequestType.DUPONT_TRIAL_LIST.name();

  /*

    Fields

   */
  private String companyId;
  /**
   * Used verbatim as a key segment, so filters that differ only in case or spacing get separate
   * entries.
   */
  private String filter;

  /*

    Implement CachedTask abstract methods

   */

  @Override
  protected void handleResult(Object result)
  {
    // Throws ClassCastException if the result is not a ReleaseVersion.
    this.saveToCache((ReleaseVersion) result);
  }

  @Override
  public Object get()
  {
    return this.loadFromCache();
  }

  public DupontTrialList(String companyId, String filter)
  {
    this.companyId = companyId;
    this.filter = filter;
  }

  public void saveToCache(ReleaseVersion result)
  {
    Object param = JsonUtil.toJson(result);
    CacheStore.store(this, param);
  }

  @Override
  protected void handleEmpty()
  {
    CacheStore.remove((CacheKey) this);
  }

  public ReleaseVersion loadFromCache()
  {
    Object json = CacheStore.load((CacheKey) this);

    // Skips parsing and returns null when the store holds nothing for this key.
    if (json == null)
      return null;

    return JsonUtil.fromJson(String.valueOf(json), ReleaseVersion.class);
  }

  @Override
  public String getKey()
  {
    return CacheKeys.cacheKey(DupontTrialList.typeName, this.companyId, this.filter);
  }

  @Override
  public String getPrefixKey()
  {
    return CacheKeys.timeStampKey(DupontTrialList.typeName, this.companyId, this.filter);
  }

  @Override
  public String getPartialKey()
  {
    // Matches getPrefixKey exactly. Unlike the partial keys of AllCurrencies or CurrencyHistory,
    // it keeps every segment.
    return CacheKeys.timeStampKey(DupontTrialList.typeName, this.companyId, this.filter);
  }
}
