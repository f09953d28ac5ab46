/*
 * Fetches industry rank data for the Taiwan and China regions in parallel and merges the two
 * answers into one map keyed by each region's locale. collect stores the caller's listener, arms a
 * two-count latch and starts both fetches through MgmtScoreHandler, each with its own
 * AreaCallback. Every AreaCallback outcome records data or an error on the shared fields and then
 * calls onAreaDone, which reports to the caller only after both regions have answered. The results
 * map and error code are never reset, so one collector serves a single collect call.
 */
package biz.drarenor.iwc.bossattraction.e.mgmtscore;

import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler.ResultListener;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.industry.model.IndustryResponse;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public class AreaRankCollector {
    private HashMap<String, IndustryResponse> results = new HashMap<>();
    private ResultListener<HashMap<String, IndustryResponse>> callback;

    private RestErrorType errorCode;
    private CountDownLatch latch;

    private MgmtScoreHandler handler;

    public AreaRankCollector(MgmtScoreHandler handler) {
        this.handler = handler;
    }

    public void collect(int year, int quarter, String stockIndustryId,
                        ResultListener<HashMap<String, IndustryResponse>> callback) {

        this.callback = callback;
        // The latch and callback are assigned before either fetch starts, so an answer that
        // arrives during a fetch call already finds them in place. The count of 2 matches the two
        // region fetches below.
        this.latch = new CountDownLatch(2);

        this.handler.fetchRankForArea(year, quarter, stockIndustryId, DataRegion.Taiwan.getCode(), new AreaCallback(DataRegion.Taiwan.getLocale()));
        this.handler.fetchRankForArea(year, quarter, stockIndustryId, DataRegion.China.getCode(), new AreaCallback(DataRegion.China.getLocale()));
    }

    public void onAreaDone() {
        latch.countDown();

        // The first answer only counts down from 2 to 1 and returns. The second answer reaches
        // zero and picks the outcome.
        if (latch.getCount() > 0) {
            return;
        }

        // Example: Taiwan succeeds and China errors, so errorCode is set and results holds one
        // entry, which leads to onErrorWithCache. If both error without data, results stays empty
        // and onError fires. When both regions fail, only the last error code recorded is kept.
        if (errorCode != null) {
            if (results.isEmpty()) {
                this.callback.onError(this.errorCode);
            } else {
                this.callback.onErrorWithCache(errorCode, results);
            }

        } else {
            if (results.isEmpty()) {
                this.callback.onEmpty();
            } else {
                this.callback.onSuccess(results);
            }
        }
    }

    /**
     * Binds one region's locale so that its data lands under that key in the shared results map.
     */
    private class AreaCallback implements ResultListener<IndustryResponse> {
        private String locale;

        public AreaCallback(String locale) {
            this.locale = locale;
        }

        @Override
        public void onSuccess(IndustryResponse result) {
            AreaRankCollector.this.results.put(locale, result);
            AreaRankCollector.this.onAreaDone();
        }

        @Override
        public void onEmpty() {
            AreaRankCollector.this.onAreaDone();
        }

        @Override
        public void onError(RestErrorType errorCode) {
            AreaRankCollector.this.errorCode = errorCode;
            AreaRankCollector.this.onAreaDone();
        }

        @Override
        public void onErrorWithCache(RestErrorType errorCode, IndustryResponse data) {
            AreaRankCollector.this.errorCode = errorCode;
            AreaRankCollector.this.results.put(locale, data);
            AreaRankCollector.this.onAreaDone();
        }
    }
}
