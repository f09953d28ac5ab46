/*
 * Level 3 step that overwrites the operating-performance, finance-overview and compare-company
 * subject lists with DefaultData's account code lists, then reports a change.
 */
package biz.drarenor.iwc.bossattraction.appmanager.accountsetup;

import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;

public class AccountSetStep extends LeveledStep {

    @Override
    protected boolean applyStep(UserSettings settings) {
        settings.setOperatingPerformanceSubjects(DefaultData.getDefaultReportItems());
        settings.setFinanceOverviewSubjects(DefaultData.getDefaultIndexItems());
        settings.setCompareCompanySubjects(DefaultData.getDefaultSummaryItems());
        return true;
    }

    @Override
    protected int getLevel() {
        return 3;
    }
}
