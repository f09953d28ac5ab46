/*
 * Describes the company-comparison tab. It reports the CompareCompany type, takes its title from
 * resources on each call, and carries the GroupEntity passed to the constructor for whoever reads
 * getGroup.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.indicator2;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.compare_to.TabItem;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;

public class CompareCompanyItem implements TabItem {
    /**
     * Kept as given; the constructor accepts null and getGroup would then return null.
     */
    private GroupEntity group;

    public CompareCompanyItem(GroupEntity group) {
        this.group = group;
    }

    @Override
    public TabType getType() {
        return TabType.CompareCompany;
    }

    @Override
    public String getTitle() {
        return AppApplication.getAppContext().getString(R.string.compare_company);
    }

    public GroupEntity getGroup() {
        return this.group;
    }
}
