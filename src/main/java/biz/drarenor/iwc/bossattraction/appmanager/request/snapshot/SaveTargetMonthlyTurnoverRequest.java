package biz.drarenor.iwc.bossattraction.appmanager.request.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.TargetProfitResponse;

/**
 * Save request for one company's monthly turnover targets; a save never reads the cache, so the
 * flag is always false.
 */
public class SaveTargetMonthlyTurnoverRequest extends FlaggedResult {
    private String reportKey;
    private TargetProfitResponse reportData;

    /**
     * Neither argument is checked for null; both are kept as given.
     */
    public SaveTargetMonthlyTurnoverRequest(String reportKey, TargetProfitResponse reportData) {
        // False: a save must never be answered from the cache.
        super(RequestType.SaveTargetMonthlyTurnover, false);
        this.reportKey = reportKey;
        this.reportData = reportData;
    }

    /**
     * The company the targets belong to.
     */
    public String getReportKey() {
        return reportKey;
    }

    public TargetProfitResponse getReportData() {
        return reportData;
    }
}
