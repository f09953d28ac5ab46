/*
 * Describes the budget-achievement tab. It reports the BudgetAchieve type and reads its title from
 * string resources through the application context on each call, rather than storing it.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.indicator2;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.compare_to.TabItem;

public class BudgetAchieveItem implements TabItem {

    @Override
    public TabItem.TabType getType() {
        return TabItem.TabType.BudgetAchieve;
    }

    @Override
    public String getTitle() {
        return AppApplication.getAppContext().getString(R.string.budget_achieve);
    }
}
