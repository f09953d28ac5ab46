/*
 * Result carrying OverdueData, typed GetOverdueResult. It takes no arguments, so it does not
 * record which account it belongs to.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.receivable;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.financial.overdue.model.OverdueData;

public class OverdueResult extends Resource<OverdueData> {
    public OverdueResult() {
        super(RequestType.GetOverdueResult);
    }
}
