/*
 * Narrows MonthNavigator's range to one group: the latest selectable month comes from the group's
 * finance year and month, the earliest is month index 0 of a fixed year.
 */
package biz.drarenor.iwc.bossattraction.v3.holder;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.v3.binding.PageNavigationViews;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;

import java.util.Date;

public class GroupMonthPicker extends MonthNavigator {

    private GroupEntity group;

    public GroupMonthPicker(Context context, PageNavigationViews views, Date date, GroupEntity group) {
        super(context, views, date);
        this.group = group;
    }

    @Override
    protected int getMaxYear() {
        return this.group.getFinanceYear();
    }

    @Override
    protected int getMaxMonth() {
        // Subtracts one to match Calendar's zero-based months, so a finance month of 3 yields
        // Calendar month 2.
        return this.group.getFinanceMonth() - 1;
    }

    @Override
    protected int getMinYear() {
        return 2014;
    }

    @Override
    protected int getMinMonth() {
        return 0;
    }
}
