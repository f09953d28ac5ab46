/*
 * Supplies the guide's pages to the ViewPager and builds a new step fragment for each position, 0
 * and 1.
 */
package biz.drarenor.iwc.bossattraction.controller.upload_financial_report_guild.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import biz.drarenor.iwc.bossattraction.controller.upload_financial_report_guild.UploadFinancialReportGuildStepFragment;

public class StepPagerAdapter extends FragmentStatePagerAdapter {

    public StepPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return UploadFinancialReportGuildStepFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Must match PAGE_COUNT in the activity and the step indices the fragment handles.
        return 2;
    }
}
