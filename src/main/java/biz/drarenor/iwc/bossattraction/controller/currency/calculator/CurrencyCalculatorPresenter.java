/*
 * Loads exchange rates through CurrencyManager, keeps the filtered set in memory and converts
 * amounts between the two rates the view currently selects. loadData fetches only while nothing is
 * cached; later calls replay the cached data through onSuccess. A result is cached only when it
 * holds at least two rates; otherwise the view gets an EMPTY load error. Conversion reads both
 * currencies from the view on each call, so results follow the current selections without extra
 * state here.
 */
package biz.drarenor.iwc.bossattraction.controller.currency.calculator;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.currency.filter.AcceptAllFilter;
import biz.drarenor.iwc.bossattraction.currency.filter.CurrencyManager;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRateData;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.List;

public class CurrencyCalculatorPresenter implements BaseRequestHandler.ResultListener<ExchangeRateData> {

    private CalculatorView view;
    private CurrencyManager calculator;
    private ExchangeRateData cachedResult;

    public CurrencyCalculatorPresenter(CalculatorView view) {
        this.view = view;
        this.calculator = new CurrencyManager();
    }

    public void loadData() {
        // The fetch reports back through this presenter's own listener methods.
        if(this.cachedResult == null) this.calculator.fetchAllCurrencies(this);
        else this.onSuccess(this.cachedResult);
    }

    @Override
    public void onSuccess(ExchangeRateData result) {
        ExchangeRateData tempResult = CurrencyManager.filterCurrencies(result,new AcceptAllFilter());
        // Fewer than two rates leave nothing to convert between; for example, a filtered list of
        // one rate goes to onEmpty, and any earlier cache stays as it was.
        if(tempResult.getExchangeRateList().size() < 2) {
            this.onEmpty();
        }
        else {
            this.cachedResult = tempResult;
            this.view.showResult();
            this.view.updateDisplay();
        }
    }

    @Override
    public void onEmpty() {
        this.view.showLoadError(RestErrorType.EMPTY);
    }

    @Override
    public void onError(RestErrorType error) {
        this.view.showLoadError(error);
    }

    @Override
    public void onErrorWithCache(RestErrorType error, ExchangeRateData result) {
        // Shows the stale data first, then reports the error, so the view holds both. If the stale
        // set has fewer than two rates, an EMPTY load error is shown before this one.
        this.onSuccess(result);
        this.view.showResultError(error);
    }

    public void release() {

    }

    public ExchangeRateData getCachedResult() { return this.cachedResult; }

    public String getTitle() {
        return CurrencyManager.getBaseCurrency();
    }

    // Falls back to an empty string when the profile holds no currency code
    public String getDefaultCurrencyCode() {
        try {
            List<String> codes = AppManager.getUserProfileModule().loadUserProfile().getExchangeRates();
            // Only the first saved code is used; an empty list throws here and falls into the
            // catch.
            return codes.get(0);
        }
        catch(Exception exception) {
            return "";
        }
    }

    public void refreshView() {
        view.updateDisplay();
    }

    /**
     * Reads both selections from the view on every call rather than storing them.
     */
    public BigDecimal convert(BigDecimal fromAmount) {
        ExchangeRate fromCurrency = this.view.getFromCurrency();
        ExchangeRate toCurrency = this.view.getToCurrency();
        return this.convertAmount(fromCurrency,toCurrency,fromAmount);
    }

    // Converts through both rates; a missing or invalid rate yields zero
    private BigDecimal convertAmount(ExchangeRate fromCurrency, ExchangeRate toCurrency, BigDecimal fromAmount) {
        BigDecimal fromRate = BigDecimal.ZERO;
        BigDecimal toRate = BigDecimal.ZERO;

        if(fromCurrency != null) fromRate = fromCurrency.getCurrencyValue();
        if(toCurrency != null) toRate = toCurrency.getCurrencyValue();
        // A zero source rate passes and yields zero anyway, while a negative source rate or a
        // non-positive target rate returns zero before the division could fail on zero. Example:
        // source 30, target 1, amount 2 gives 2 × 30 = 60. With source 1 and target 3 the ratio is
        // 0.33333333, so amount 3 gives 0.99999999.
        if(fromRate.compareTo(BigDecimal.ZERO) < 0 || toRate.compareTo(BigDecimal.ZERO) <= 0) return BigDecimal.ZERO;

        // The rate ratio keeps 8 significant digits (no more than the rebased rates hold), so it
        // never rounds to zero or to a coarse value, and the amount is multiplied by it once.
        return fromAmount.multiply(fromRate.divide(toRate, new MathContext(8, RoundingMode.HALF_DOWN)));
    }
}
