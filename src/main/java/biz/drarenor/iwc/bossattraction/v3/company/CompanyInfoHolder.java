/*
 * Gathers the views of the company stock panel from one inflated layout into public fields, so
 * callers can fill the history chart, progress bar, period texts and last-update text without
 * repeating lookups; the stock bar views are gathered by a nested StockBarHolder from the same
 * view.
 */
package biz.drarenor.iwc.bossattraction.v3.company;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.chart.common.CommonLineChart;

public class CompanyInfoHolder {
    public StockBarHolder stockBar;
    public CommonLineChart historyChart;
    public ProgressBar progressBar;
    public TextView stockMonthText;
    public TextView stockQuarterText;
    public TextView stockHalfYearText;
    public TextView stockYearText;
    public TextView lastUpdateText;

    /**
     * Each lookup searches only inside the given view; a cast throws ClassCastException if a found
     * view has a different type, and a missing id leaves the field null.
     */
    public CompanyInfoHolder(View view) {
        // StockBarHolder searches this same view, so the stock bar layout must be included inside
        // it.
        this.stockBar = new StockBarHolder(view);

        this.historyChart = (CommonLineChart) view.findViewById(R.id.company_content_historychart);
        this.progressBar = (ProgressBar) view.findViewById(R.id.company_content_progressbar);
        this.stockMonthText = (TextView) view.findViewById(R.id.company_content_textview_stock_m);
        this.stockQuarterText = (TextView) view.findViewById(R.id.company_content_textview_stock_q);
        this.stockHalfYearText = (TextView) view.findViewById(R.id.company_content_textview_stock_hy);
        this.stockYearText = (TextView) view.findViewById(R.id.company_content_textview_stock_y);
        this.lastUpdateText = (TextView) view.findViewById(R.id.fragemtn_company_textview_stock_lastupdate);
    }
}
