/*
 * Serves currency rates and notification settings to the app. Events arriving through
 * onReceiveEvent are routed either to list fetching or to disabling notifications. The public
 * fetch methods pass a cache-backed loadable to dispatch, and when it reports no data they issue a
 * REST request whose callback also fills or clears that loadable. Fetched rates are rebased to a
 * chosen base currency and sorted by user preference before they reach the listener. Codes are
 * matched by suffix throughout, so a pair code such as "USDTWD" counts as TWD.
 */
package biz.drarenor.iwc.bossattraction.currency.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.currency.DisableCurrencyNotificationsRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.currency.GetCurrencyListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.currency.GetCurrencyListResponse;
import biz.drarenor.iwc.bossattraction.request.callback.Loadable;
import biz.drarenor.iwc.bossattraction.cache.loader.CurrencyContentLoader;
import biz.drarenor.iwc.bossattraction.currency.AllCurrencies;
import biz.drarenor.iwc.bossattraction.currency.CurrencyHistory;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.controller.currency.CurrencyFlags;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.request.PageLimit;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.currency.CurrencyHistoryRequest;
import biz.drarenor.iwc.core.restful.external.currency.CurrencySettingRequest;
import biz.drarenor.iwc.core.restful.external.currency.ExchangeRateRequest;
import biz.drarenor.iwc.core.restful.external.currency.model.CurrencyHistoryResult;
import biz.drarenor.iwc.core.restful.external.currency.model.CurrencySetting;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRateData;
import biz.drarenor.iwc.core.restful.external.currency.model.HistoryData;
import biz.drarenor.iwc.core.restful.external.currency.model.HistoryValue;
import biz.drarenor.iwc.core.restful.external.setting.SettingEntry;
import biz.drarenor.iwc.core.util.ColorUtils;
import biz.drarenor.iwc.core.util.ErrorMapper;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest.ServiceCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CurrencyManager extends BaseRequestHandler {

  /**
   * Application context captured once at construction; used to read the default sort-order
   * resource and the localized USD name.
   */
  private Context context;
  /**
   * Latest notification-setting request; each send passes the previous one to cancelRequest before
   * overwriting this field.
   */
  private CurrencySettingRequest restRequest;


  public CurrencyManager() {
    this.context = AppApplication.getAppContext();
  }

  /**
   * Routes by request type and casts to the matching request class; any other type is ignored.
   */
  @Override
  public void onReceiveEvent(FlaggedResult flaggedResult) {

    if (flaggedResult.getRequestType() == RequestType.GetCurrencyList) {
      handleGetCurrencyList((GetCurrencyListRequest) flaggedResult);
    } else if (flaggedResult.getRequestType() == RequestType.DisableCurrencyNotifications) {
      handleDisableNotifications((DisableCurrencyNotificationsRequest) flaggedResult);
    }
  }

  //處理各類貨幣資訊請求.
  private void handleGetCurrencyList(GetCurrencyListRequest request) {

    // A set flag clears the cached all-currency list before fetching; the same flag and currency
    // type are carried into the response object.
    if (request.getFlag()) {
      clearCurrencyList();
    }

    final CacheLoadingHandler<ExchangeRateData> loadingHandler =
        new CacheLoadingHandler<>(new GetCurrencyListResponse(request.getCurrencyType(), request.getFlag()),
            request.getData());

    // The request's currency type becomes the base that the fetched rates are rebased to.
    fetchCurrencyRatesFor(request.getCurrencyType(), loadingHandler);
  }

  /**
   * Disables notifications for the listed currencies and reports the outcome as a
   * DisableCurrencyNotificationsResult resource.
   */
  private void handleDisableNotifications(DisableCurrencyNotificationsRequest flaggedResult) {
    ResultCallback<String> resultCallback =
        new CacheResultHandler<>(new Resource(RequestType.DisableCurrencyNotificationsResult),
            flaggedResult.getData());
    subscribeNotifications(flaggedResult.getCurrencies(), resultCallback);
  }

  /**
   * 發出請求， 設定使用者之幣別訂閱.
   */
  public void subscribeNotifications(List<String> rateTypes, final ResultCallback callback) {
    // Builds one multi-mode batch in which each currency adds two entries, setting types 0 and 1,
    // both disabled with value 0; three codes give six entries, and an empty list still sends an
    // empty batch.
    final CurrencySetting multipleRequestObj = new CurrencySetting();
    final List<SettingEntry> batchList = new ArrayList<>();
    multipleRequestObj.setBatchList(batchList);
    multipleRequestObj.setMultiMode(true);

    for (String currencyName : rateTypes) {
      SettingEntry askBid = new SettingEntry();
      askBid.setEnabled(false);
      askBid.setSettingId(currencyName);
      askBid.setSettingType(0);
      askBid.setValue(0);
      batchList.add(askBid);

      SettingEntry bidAsk = new SettingEntry();
      bidAsk.setEnabled(false);
      bidAsk.setSettingId(currencyName);
      bidAsk.setSettingType(1);
      bidAsk.setValue(0);
      batchList.add(bidAsk);

    }
    sendNotificationRequest(multipleRequestObj, callback);
  }

  /**
   * 啟用幣別通知.
   */
  public void setCurrencyNotification(String rateType, PageLimit pageLimit, BigDecimal value,
                                      ResultCallback<String> callback) {
    CurrencySetting requestObj = buildNotificationRequest(rateType, pageLimit, value, true);
    sendNotificationRequest(requestObj, callback);
  }

  /**
   * 停用幣別通知.
   */
  public void cancelCurrencyNotification(String rateType, PageLimit pageLimit, BigDecimal value,
                                         ResultCallback<String> callback) {
    CurrencySetting requestObj = buildNotificationRequest(rateType, pageLimit, value, false);
    sendNotificationRequest(requestObj, callback);
  }

  /**
   * The page limit's numeric value becomes the setting type; set and cancel build the same request
   * and differ only in the enabled flag.
   */
  private CurrencySetting buildNotificationRequest(String rateType, PageLimit pageLimit, BigDecimal value,
                                                   boolean enabled) {
    final CurrencySetting requestObj = new CurrencySetting();
    requestObj.setCurrencyCode(rateType);
    requestObj.setSettingType(pageLimit.getValue());
    requestObj.setEnabled(enabled);
    requestObj.setValue(value);
    return requestObj;
  }

  private void sendNotificationRequest(CurrencySetting requestObj, final ResultCallback<String> callback) {

    cancelRequest(restRequest);
    restRequest = new CurrencySettingRequest(new ServiceCallback<String>() {
      @Override
      public void onSuccess(final String result) {
        callback.onSuccess(result);
      }

      @Override
      public void onError(ServiceException error) {
        error.printStackTrace();
        // Service errors are mapped to a RestErrorType before they reach the caller's callback.
        callback.onError(ErrorMapper.fromServiceException(error));
      }
    },
        requestObj);
    restRequest.execute("SetCurrencyNotification" + requestObj.getCurrencyCode());
  }

  /**
   * 取得指定貨幣之匯率資料.
   */
  public void fetchCurrencyDetail(final String currencyName, final ResultListener<ExchangeRateData> listener) {

    // The loader is keyed by the plain code, while the network request uses the suffixed code, so
    // "USD" with base TWD is fetched as "USDTWD".
    final CurrencyContentLoader loader = new CurrencyContentLoader(currencyName);

    final String nextRate = toSuffixedCode(currencyName);

    dispatch(loader, listener, new RequestCallbacks<ExchangeRateData>() {
      @Override
      public void onRequestWithData(Loadable loadable, ExchangeRateData loadedData,
                                    ResultListener callback) {

      }

      @Override
      public void onDataReceived(ExchangeRateData data, ResultListener listener) {
        // Cached data counts as empty when it is null or its rate list is empty; either case gives
        // onEmpty.
        if (data == null || data.isExchangeRateListEmpty()) {
          listener.onEmpty();
        } else {
          listener.onSuccess(data);
        }
      }

      @Override
      public void onRequestEmpty(Loadable loadable, ResultListener callback) {
        // With nothing cached, this falls back to the network load, which also feeds the loader.
        loadCurrencyContent(loader, nextRate, callback);
      }
    }, false);
  }

  private void loadCurrencyContent(final CurrencyContentLoader loader, final String rate,
                                   final ResultListener<ExchangeRateData> listener) {

    // Codes are gathered in a HashSet, so a rate equal to a fixed code is sent once and the list
    // order is not fixed; for "USDTWD" the list has three entries.
    final List<String> requestTypes = buildCurrencyCodes(rate);
    final ExchangeRateRequest request = new ExchangeRateRequest(new ServiceCallback<ExchangeRateData>() {

      @Override
      public void onSuccess(ExchangeRateData data) {
        if (data == null || data.isExchangeRateListEmpty()) {
          listener.onEmpty();
        } else {
          // Rebasing runs before filtering because findCurrency must still find the base entry in
          // the full list; filtering first could drop it and fall back to the default USD rate.
          rebaseRates(data, getBaseCurrency());
          filterContentByCode(loader.getKey2(), data);
          listener.onSuccess(data);
        }
        // The loader receives the data on both branches, including null or empty data.
        loader.deliverResult(data);
      }

      @Override
      public void onError(final ServiceException error) {
        handleError(error, loader, listener);
      }

    }, requestTypes, false);
    request.execute("CurrencyContent" + rate);
  }

  private List<String> buildCurrencyCodes(final String rate) {
    final Set<String> requestTypes = new HashSet<>();
    requestTypes.add(rate);
    requestTypes.add("USDTWD");
    requestTypes.add("USDCNY");
    requestTypes.add("USD");
    return new ArrayList<>(requestTypes);
  }

  private void filterContentByCode(String rateName, ExchangeRateData data) {
    List<ExchangeRate> currencyList = new ArrayList<>();
    for (ExchangeRate exchangeRate : data.getExchangeRateList()) {
      // Exact equals here, unlike the suffix matching elsewhere: "USDTWD" is kept only when the
      // key is "USDTWD".
      if (exchangeRate.getCurrencyCode().equals(rateName)) {
        currencyList.add(exchangeRate);
      }
    }
    data.setExchangeRateList(currencyList);
  }

  /**
   * 以使用者之基準幣別請求所有貨幣資料.
   */
  public void fetchAllCurrencies(ResultListener<ExchangeRateData> listener) {
    fetchCurrencyRatesFor(getBaseCurrency(), listener);
  }

  /**
   * 以指定幣別為基準請求所有貨幣資料.
   */
  public void fetchCurrencyRatesFor(final String rate, final ResultListener<ExchangeRateData> listener) {
    // AllCurrencies is built without the base code, so the base passed here affects only rebasing
    // after load.
    final AllCurrencies allCurrencies = new AllCurrencies();
    dispatch(allCurrencies, listener, new RequestCallbacks<ExchangeRateData>() {
      @Override
      public void onRequestWithData(Loadable loadable, ExchangeRateData loadedData,
                                    ResultListener callback) {
      }

      @Override
      public void onRequestEmpty(Loadable loadable, ResultListener callback) {
        // Uses the outer listener rather than the callback argument.
        loadAllCurrencies(allCurrencies, rate, listener);
      }

      @Override
      public void onDataReceived(ExchangeRateData data, ResultListener callback) {
        if (data == null || data.isExchangeRateListEmpty()) {
          listener.onEmpty();
        } else {
          finishCurrencyFetch(data, rate, listener);
        }
      }
    }, false);
  }

  private void loadAllCurrencies(final AllCurrencies allCurrencies, final String rate,
                                 final ResultListener<ExchangeRateData> listener) {
    ExchangeRateRequest request = new ExchangeRateRequest(new ServiceCallback<ExchangeRateData>() {

      @Override
      public void onSuccess(ExchangeRateData data) {
        if (data == null || data.isExchangeRateListEmpty()) {
          listener.onEmpty();
          // An empty response reports onEmpty and then cancels the loadable.
          allCurrencies.cancel();
        } else {
          // The data is saved to the cache before finishCurrencyFetch rebases and sorts it.
          allCurrencies.saveToCache(data);
          finishCurrencyFetch(data, rate, listener);
        }
      }

      @Override
      public void onError(ServiceException error) {
        if (error != null) {
          error.printStackTrace();
        }
        // The cache is read before the error is classified, so a stale list can go out alongside
        // the error.
        ExchangeRateData data = allCurrencies.loadFromCache();
        RestErrorType errorType = ErrorMapper.fromServiceException(error);
        // Permission denied clears the cache and cancels the loadable, so no cached list is
        // returned with this error.
        if (RestErrorType.PERMISSION_DENIED == errorType) {
          allCurrencies.saveToCache(null);
          allCurrencies.cancel();
          listener.onError(errorType);
          return;
        }
        // Cached data is rebased to the requested base and sorted like fresh data, then sent via
        // onErrorWithCache; with no cache, EMPTY maps to onEmpty and any other type to onError.
        if (data != null) {
          rebaseRates(data, rate);
          sortCurrencies(data);
          listener.onErrorWithCache(errorType, data);
        } else {
          if (RestErrorType.EMPTY == errorType) {
            listener.onEmpty();
          } else {
            listener.onError(errorType);
          }
        }
      }
    }, new ArrayList<String>(), true);
    request.execute("AllCurrency" + rate);
  }

  /**
   * Shared by cache hits and fresh responses: rebase to the requested base, sort, then deliver.
   */
  private void finishCurrencyFetch(final ExchangeRateData data, final String rate,
                                   final ResultListener<ExchangeRateData> listener) {
    rebaseRates(data, rate);
    sortCurrencies(data);
    listener.onSuccess(data);
  }

  public void fetchExchangeRate(
      final String baseRate, final String rate, final int periods, final BigDecimal realValue,
      final ResultListener<CurrencyHistoryResult> listener) {
    // History is cached per code and period count; for USD the request again uses the suffixed
    // code.
    final CurrencyHistory history = new CurrencyHistory(rate, periods);
    final String nextRate = toSuffixedCode(rate);

    dispatch(history, listener, new RequestCallbacks<CurrencyHistoryResult>() {
      @Override
      public void onRequestWithData(Loadable loadable, CurrencyHistoryResult loadedData,
                                    ResultListener callback) {

      }

      @Override
      public void onDataReceived(CurrencyHistoryResult data, ResultListener callback) {
        if (data == null || data.isValid()) {
          listener.onEmpty();
        } else {
          listener.onSuccess(data);
        }
      }

      @Override
      public void onRequestEmpty(Loadable loadable, ResultListener callback) {
        loadExchangeRate(baseRate, history, realValue, nextRate, periods, listener);
      }
    }, false);
  }

  private void loadExchangeRate(final String baseRate, final CurrencyHistory history, final BigDecimal realValue,
                                final String nextRate, final int periods,
                                final ResultListener<CurrencyHistoryResult> listener) {
    // baseRate goes to the history request unchanged, while realValue is used afterwards to
    // convert the returned series.
    final CurrencyHistoryRequest historyRequest = new CurrencyHistoryRequest(baseRate, nextRate, periods);
    historyRequest.setCallback(new ServiceCallback<CurrencyHistoryResult>() {
      @Override
      public void onError(ServiceException error) {
        handleError(error, history, listener);
      }

      @Override
      public void onSuccess(CurrencyHistoryResult result) {
        if (result == null || result.isValid()) {
          history.accept(null);
          listener.onEmpty();
        } else {
          // Conversion happens before history.accept and the listener call.
          applyConversionRates(history.getCurrencyCode(), nextRate, result, realValue);
          history.accept(result);
          listener.onSuccess(result);
        }
      }
    });

    historyRequest.execute(historyRequest.getRequestTag());
  }

  private void sortCurrencies(ExchangeRateData data) {
    // sort
    List<ExchangeRate> currencies = data.getExchangeRateList();

    // Priority order is the current base code, then the user's profile rates, then the default
    // resource list; duplicates stay, and the ordering itself is left to OrderComparator.
    List<String> orderList = new ArrayList<>();
    if (data.getBaseCurrency() != null) {
      orderList.add(data.getBaseCurrency().getCurrencyCode());
    }

    try {
      orderList.addAll(AppManager.getUserProfileModule().loadUserProfile().getExchangeRates());
      orderList.addAll(getDefaultCurrencies());

      Collections.sort(currencies, new OrderComparator(orderList));
    } catch (RequestServiceFirstException requestServiceFirstException) {
      // If the profile cannot load yet, the sort call is skipped and the list keeps its incoming
      // order.
      requestServiceFirstException.printStackTrace();
    }
  }

  private List<String> getDefaultCurrencies() {
    String[] defaultCurrencies = context.getResources().getStringArray(R.array.default_sort_currencies);
    return Arrays.asList(defaultCurrencies);
  }

  public static Drawable getCurrencyFlag(Context context, String currencyCode) {
    // A resource id of 0 means the code has no flag, so null is returned.
    if (CurrencyFlags.getFlagResourceId(currencyCode) == 0) {
      return null;
    }
    return ColorUtils.getDrawable(context, CurrencyFlags.getFlagResourceId(currencyCode));
  }

  // 建立預設幣別(美元)
  private ExchangeRate createDefaultCurrency() {
    // Fallback for findCurrency: USD with value 1 and zero change, stamped with the current time,
    // so a USD base yields a base value of 1.
    ExchangeRate exchangeRate = new ExchangeRate();
    exchangeRate.setSourceDate(new Date().getTime());
    exchangeRate.setChangePercent(0.0);
    exchangeRate.setChangeValue(BigDecimal.ZERO);
    exchangeRate.setCurrencyCode("USD");
    exchangeRate.setCurrencyName(context.getString(R.string.currency_USD));
    exchangeRate.setCurrencyValue(BigDecimal.ONE);
    return exchangeRate;
  }

  private void rebaseRates(ExchangeRateData exchangeRateData, String newBaseRateCode) {
    // findCurrency returns a default USD rate rather than null when nothing matches.
    ExchangeRate baseRate = findCurrency(exchangeRateData, newBaseRateCode);

    if (baseRate == null) {
      return;
    }

    final BigDecimal baseValue = baseRate.getCurrencyValue();
    // A copy of the matched entry becomes baseCurrency before the loop rewrites values in the
    // list.
    exchangeRateData.setBaseCurrency(baseRate.copy());

    for (ExchangeRate exchangeRate : exchangeRateData.getExchangeRateList()) {
      // Entries ending with the new base become 1; every other entry becomes baseValue divided by
      // its own value, with 10 decimals, rounded half-down. Example: base "USDTWD" at 30 and
      // "USDJPY" at 150 give 0.2000000000.
      if (matchesCurrency(exchangeRate.getCurrencyCode(), newBaseRateCode)) {
        exchangeRate.setCurrencyValue(BigDecimal.ONE);
      } else {
        BigDecimal realValue = baseValue.divide(exchangeRate.getCurrencyValue(), 10,
            BigDecimal.ROUND_HALF_DOWN);
        exchangeRate.setCurrencyValue(realValue);
      }
    }
  }

  private void applyConversionRates(String baseRateCode, String convertRate, CurrencyHistoryResult data,
                                    final BigDecimal realValue) {

    // The target counts as the user's base when its code ends with getBaseCurrency(); a USD
    // history for that base is left as received.
    final boolean targetMatchesBase = matchesCurrency(convertRate, getBaseCurrency());
    if (baseRateCode.equals("USD") && targetMatchesBase) {
      return;
    }
    // A zero or negative realValue leaves the series unconverted, so it never reaches the division
    // below.
    if (realValue.compareTo(BigDecimal.ZERO) <= 0) {
      return;
    }
    for (HistoryData historyData : data.getData()) {
      for (HistoryValue historyValue : historyData.getHistoryData()) {
        // When the target is the base, every point becomes 1; otherwise each point becomes
        // realValue divided by it, with 10 decimals, half-down. Example: realValue 30 and a point
        // of 150 give 0.2000000000.
        if (targetMatchesBase) { // baseCurrency == currency, update history value
          historyValue.setValue(BigDecimal.ONE);
        } else {
          final BigDecimal realRate = realValue.divide(historyValue.getValue(), 10,
              BigDecimal.ROUND_HALF_DOWN);
          historyValue.setValue(realRate);
        }
      }
    }
  }

  /**
   * Suffix test: "USDTWD" matches "TWD", and any code matches itself.
   */
  private boolean matchesCurrency(String oldCode, String newCode) {
    return oldCode.endsWith(newCode);
  }

  /**
   * Returns the first entry whose code ends with the name, or a new default USD rate when the
   * data, its list or a match is missing; the default is not added to the list.
   */
  public ExchangeRate findCurrency(ExchangeRateData exchangeRateData, final String currencyName) {
    ExchangeRate matchedRate = createDefaultCurrency();
    if (exchangeRateData == null || exchangeRateData.getExchangeRateList() == null) {
      return matchedRate;
    }
    for (ExchangeRate exchangeRate : exchangeRateData.getExchangeRateList()) {
      if (exchangeRate.getCurrencyCode().endsWith(currencyName)) {
        matchedRate = exchangeRate;
        break;
      }
    }
    return matchedRate;
  }

  /**
   * The base comes from the profile's tax status mapped through DataRegion; it is USD when the
   * profile service is not ready or the status is empty.
   */
  public static String getBaseCurrency() {
    String locale;
    try {
      locale = AppManager.getUserProfileModule().loadUserInfo().getTaxStatus();
    } catch (RequestServiceFirstException e) {
      return "USD";
    }

    if (StringUtils.isEmpty(locale)) {
      return "USD";
    } else {
      return DataRegion.fromLocale(locale).getCurrency();
    }
  }

  /**
   * 只保留篩選器接受之匯率項目.
   */
  public static ExchangeRateData filterCurrencies(ExchangeRateData data, final ItemFilter filter) {
    // A null filter returns the data untouched; otherwise the list is replaced on the same object,
    // which is also returned.
    if (filter == null) {
      return data;
    }

    List<ExchangeRate> item = new ArrayList<>();
    for (ExchangeRate rate : data.getExchangeRateList()) {
      if (filter.accept(rate)) {
        item.add(rate);
      }
    }

    data.setExchangeRateList(item);
    return data;
  }

  /**
   * Each clear method builds a new loadable from the given code and cancels it.
   */
  public void clearCurrencyNotification(String currencyName) {
    new CurrencyHistory(currencyName).cancel();
  }

  public void clearCurrencyContent(String rate) {
    new CurrencyContentLoader(rate).cancel();
  }

  public void clearCurrencyList() {
    new AllCurrencies().cancel();
  }

  // USD 加上基準幣別作為匯率代碼
  private String toSuffixedCode(String rate) {
    // Only USD, in any case, gets the base appended: with base TWD, "USD" becomes "USDTWD" while
    // "EUR" stays "EUR".
    return rate.equalsIgnoreCase("USD") ? rate +
        getBaseCurrency() : rate;
  }

}
