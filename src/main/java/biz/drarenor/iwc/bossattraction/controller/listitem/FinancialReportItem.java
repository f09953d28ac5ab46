/*
 * List row data for one uploaded financial report, formatted through the application context. The
 * title combines the year field with the report month. The upload line combines the uploader name
 * with the update time, written with year, month and day labels.
 */
package biz.drarenor.iwc.bossattraction.controller.listitem;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.adapter.viewinfo.BaseViewInfo;
import biz.drarenor.iwc.core.restful.financial.upload.UploadInfo;
import biz.drarenor.iwc.core.util.DisplayFormat;

import java.util.Date;

public class FinancialReportItem extends BaseViewInfo {
    private UploadInfo report;
    private String year;

    public String getTitle() {
        return AppApplication.getAppContext().getString(R.string.xx_year_xx_month_financial_report, year, report.getMonth());
    }

    public String getUploadInfo() {
        Context context = AppApplication.getAppContext();
        return context.getString(R.string.xx_in_date_upload,
                report.getUploaderUserName(),
                DisplayFormat.formatDateWithSeparators(new Date(report.getUpdateTime()),context.getString(R.string.year)
                ,context.getString(R.string.month),context.getString(R.string.day))
        );
    }

    @Override
    public int getItemViewType() {
        return 5;
    }
}
