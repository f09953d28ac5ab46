/*
 * Carries no data beyond its NotifyUserLogout type.
 */
package biz.drarenor.iwc.bossattraction.common.action;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class NotifyUserLogoutAction extends ValueHolder {

    public NotifyUserLogoutAction() {
        super(ActionType.NotifyUserLogout);
    }
}
