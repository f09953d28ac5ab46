/*
 * Caches exchange-rate data as JSON under a key built from the request type and the caller's
 * device id. The base task hands a fetched result to handleResult, which serializes it through
 * saveToCache. get reads it back via loadFromCache as ExchangeRateData, and handleEmpty drops the
 * entry.
 */
package biz.drarenor.iwc.bossattraction.currency;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.CacheStore;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.JsonUtil;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRateData;

public class AllCurrencies extends CachedTask implements CacheKey {

  private static final String typeName = RequestType.ALL_CURRENCIES.name();

  /*

    Implement CachedTask abstract methods

  */

  @Override
  protected void handleResult(Object result)
  {
    // The cast throws ClassCastException if the task produced anything other than
    // ExchangeRateData.
    this.saveToCache((ExchangeRateData)result);
  }

  @Override
  public Object get()
  {
    return this.loadFromCache();
  }

  public void saveToCache(ExchangeRateData result)
  {
    Object param = JsonUtil.toJson(result);
    CacheStore.store(this, param);
  }

  @Override
  protected void handleEmpty()
  {
    CacheStore.remove((CacheKey) this);
  }

  public ExchangeRateData loadFromCache()
  {
    Object json = CacheStore.load((CacheKey) this);
    return JsonUtil.fromJson(String.valueOf(json), ExchangeRateData.class);
  }

  /*

    Implement CacheKey interface

  */

  @Override
  public String getKey()
  {
    // Depends on getDeviceId(), so each device gets its own entry for the same request type.
    return CacheKeys.cacheKey(AllCurrencies.typeName, this.getDeviceId());
  }

  @Override
  public String getPrefixKey()
  {
    return CacheKeys.timeStampKey(AllCurrencies.typeName, this.getDeviceId());
  }

  @Override
  public String getPartialKey()
  {
    // Built from the type name alone, so every device yields the same partial key.
    return CacheKeys.timeStampKey(AllCurrencies.typeName);
  }
}
