/*
 * Carries a text and an integer code under the FINANCE_PASSWORD_STATUS kind; both are set once in
 * the constructor and are only read afterwards.
 */
package biz.drarenor.iwc.bossattraction.appmanager.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class FinancePasswordStatusEvent extends ValueHolder {

    private String text;
    private int code;

    public FinancePasswordStatusEvent(String text, int code) {
        super(EventType.FINANCE_PASSWORD_STATUS);
        this.text = text;
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public int getCode() {
        return code;
    }
}
