/*
 * Holds the string resource id of the message for a ShowUpgradeTip action.
 */
package biz.drarenor.iwc.bossattraction.common.action;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class ShowUpgradeTipAction extends ValueHolder {

    private int messageRes;

    public ShowUpgradeTipAction(int messageRes) {
        super(ActionType.ShowUpgradeTip);
        this.messageRes = messageRes;
    }

    public int getMessageRes() {
        return messageRes;
    }
}
