/*
 * Callbacks for a financial warning screen: a loading state, then one warning entity for a group
 * with a time and whether the user may view it.
 */
package biz.drarenor.iwc.bossattraction.v3.presenter2;

import biz.drarenor.iwc.core.restful.financial.warning.entity.FinancialWarningEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;

public interface FinancialWarningView {
    public void showLoading();

    public void showWarning(GroupEntity group, FinancialWarningEntity entity, long time,boolean canView);

}
