/*
 * Describes the same-period comparison tab. It reports the ComparePeriod type and reads its title
 * from string resources through the application context on each call.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.indicator2;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.compare_to.TabItem;

public class ComparePeriodItem implements TabItem {

    @Override
    public TabType getType() {
        return TabType.ComparePeriod;
    }

    @Override
    public String getTitle() {
        return AppApplication.getAppContext().getString(R.string.compare_same_period);
    }
}
