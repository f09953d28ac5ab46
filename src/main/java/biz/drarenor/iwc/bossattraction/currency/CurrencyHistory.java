/*
 * Describes a cached currency-history request whose keys combine the request type, a currency code
 * and a period. Storage and JSON conversion are left to JsonCachedTask, which learns the result
 * type through getValueType.
 */
package biz.drarenor.iwc.bossattraction.currency;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.external.currency.model.CurrencyHistoryResult;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CurrencyHistory extends JsonCachedTask<CurrencyHistoryResult> {

  private static final String typeName = RequestType.CURRENCY_HISTORY.name();

  /*

    Fields

  */

  private String currencyCode;
  /**
   * Stays 0 when the single-argument constructor is used, and then appears in the keys as "0".
   */
  private int period;
  public String getCurrencyCode()
  {
    return currencyCode;
  }

  /*

    Constructors

  */

  public CurrencyHistory(String currencyCode, int period)
  {
    this.currencyCode = currencyCode;
    this.period = period;
  }

  /**
   * Example: new CurrencyHistory("EUR") keys its entry with "EUR" and "0", the same as new
   * CurrencyHistory("EUR", 0).
   */
  public CurrencyHistory(String currencyCode)
  {
    this.currencyCode = currencyCode;
  }

  /*

    Implement CachedTask abstract methods

  */

  @Override
  public String getKey()
  {
    return CacheKeys.cacheKey(CurrencyHistory.typeName, this.currencyCode, String.valueOf(this.period));
  }

  @Override
  public String getPrefixKey()
  {
    return CacheKeys.timeStampKey(CurrencyHistory.typeName, this.currencyCode, String.valueOf(this.period));
  }

  @Override
  public String getPartialKey()
  {
    // Leaves out the period, so histories of one currency code with different periods share this
    // partial key.
    return CacheKeys.timeStampKey(CurrencyHistory.typeName, this.currencyCode);
  }

  /*

    Implement JsonCachedTask generic type

  */

  @Override
  protected Type getValueType()
  {
    // The anonymous TypeToken subclass keeps the type available at runtime so Gson can rebuild the
    // cached JSON into CurrencyHistoryResult.
    return new TypeToken<CurrencyHistoryResult>() {}.getType();
  }
}
