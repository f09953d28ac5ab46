/*
 * Supplies one pager page for each PerformanceTab in the list given to setSubjects. RatioAnalysis
 * gets a ratio analysis fragment and every other tab gets a financial data fragment, each built
 * with the adapter's group mode. The page count and titles read the same list, and each title
 * comes from the tab's string resource. As a FragmentStatePagerAdapter, it calls getItem to create
 * a page's fragment by position when one is needed.
 */
package biz.drarenor.iwc.bossattraction.v3.subject.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.v3.performance.PerformanceTab;
import biz.drarenor.iwc.bossattraction.v3.financialdata.FinancialDataFragment;
import biz.drarenor.iwc.bossattraction.v3.indicatortrending.RatioAnalysisFragment;

import java.util.ArrayList;
import java.util.List;

public class SubjectPagerAdapter extends FragmentStatePagerAdapter {

    // Variable(s)
    private List<PerformanceTab> subjects = new ArrayList<>();
    /**
     * Set once in the constructor and passed to every fragment the adapter creates.
     */
    private boolean groupMode;

    // Public constructor
    public SubjectPagerAdapter(FragmentManager fm, boolean groupMode) {
        super(fm);
        this.groupMode = groupMode;
    }

    // Setter
    public void setSubjects(List<PerformanceTab> subjects) {
        // The new list decides later page counts, fragments and titles.
        this.subjects = subjects;
    }

    // Getter
    public List<PerformanceTab> getSubjects() {
        return subjects;
    }

    @Override
    public Fragment getItem(int position) {
        PerformanceTab subject = subjects.get(position);
        // Any tab other than RatioAnalysis falls through to the financial data page.
        switch (subject) {
            case RatioAnalysis:
                return RatioAnalysisFragment.newInstance(groupMode);
            default:
                return FinancialDataFragment.newInstance(groupMode);
        }
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Resolved through the application context, so titles do not depend on an activity.
        return AppApplication.getAppContext().getString(subjects.get(position).getTitleRes());
    }
}
