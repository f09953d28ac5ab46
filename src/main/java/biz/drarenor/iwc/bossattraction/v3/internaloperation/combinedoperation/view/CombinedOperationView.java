/*
 * Callbacks a combined operation screen implements: show loading, a summary with its currency, or
 * the currency list. An error can be reported alone or together with summary data and currency.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.view;

import biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.SummaryData;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;

import java.util.ArrayList;

public interface CombinedOperationView {

    void showLoading();

    void showSummary(SummaryData data, String currency);

    void showCurrencies(boolean isFirstFetching, ArrayList<GroupEntity> currencies);

    void showError(RestErrorType errorType);

    void showErrorWithSummary(RestErrorType errorType, SummaryData summaryData, String currency);
}
