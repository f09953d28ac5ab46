/*
 * Contract the calculator presenter drives: it reports results and load errors to the screen and
 * reads the two currencies currently chosen for conversion.
 */
package biz.drarenor.iwc.bossattraction.controller.currency.calculator;

import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;

public interface CalculatorView {

    void showResult();
    void showLoadError(RestErrorType errorType);
    void showResultError(RestErrorType errorType);
    void updateDisplay();
    ExchangeRate getFromCurrency();
    ExchangeRate getToCurrency();
}
