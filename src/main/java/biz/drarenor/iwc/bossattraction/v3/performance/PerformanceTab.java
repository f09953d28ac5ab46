/*
 * Tabs of the performance pager, each holding the string resource shown as its title.
 */
package biz.drarenor.iwc.bossattraction.v3.performance;

import biz.drarenor.iwc.bossattraction.R;

public enum PerformanceTab {

    FinancialData(R.string.financial_data),
    RatioAnalysis(R.string.ratio_analysis);

    PerformanceTab(int titleRes) {
        this.titleRes = titleRes;
    }

    private int titleRes;

    public int getTitleRes() {
        return titleRes;
    }
}
