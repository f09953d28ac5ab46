/*
 * Base fragment that steers the user to the financial report upload screen. The retry callback and
 * the click listener both open that screen, and showInfo fills the empty-state area with a fixed
 * no-data message and an upload button wired to the retry callback.
 */
package biz.drarenor.iwc.bossattraction.controller.company;

import android.content.Intent;
import android.view.View;

import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.RetryListener;
import biz.drarenor.iwc.bossattraction.controller.upload_financial_report_guild.UploadFinancialReportGuildActivity;

public class CompanyPromptFragment extends BaseFragment {

    protected RetryListener uploadListener = new RetryListener() {
        @Override
        public void onRetry() {
            openUploadReport();
        }
    };

    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openUploadReport();
        }
    };

    protected void hideEmptyLayout(View view) {
        showInfo(view,"");
    }
    protected void showInfo(View view, String msg){
        showEmptyState(view,activity.getString(R.string.mgmt_no_have_subject_value_info),activity.getString(R.string.upload_financial_report),uploadListener);
    }

    protected void openUploadReport() {
        // Starts the upload activity from the host activity held by the base fragment.
        startActivity(new Intent(activity, UploadFinancialReportGuildActivity.class));
    }

}
