/*
 * Receives the loaded industry list, or a RestErrorType such as EMPTY or WEB_IO_ERROR when loading
 * fails.
 */
package biz.drarenor.iwc.bossattraction.query;

import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustryList;
import biz.drarenor.iwc.core.restful.RestErrorType;

public interface IndustryListCallback {
    void onIndustryListLoaded(StockIndustryList industryListResponse);
    void onIndustryListError(RestErrorType errorType);
}
