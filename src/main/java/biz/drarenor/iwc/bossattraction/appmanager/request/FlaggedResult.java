package biz.drarenor.iwc.bossattraction.appmanager.request;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

/**
 * Result that carries only a boolean flag alongside the request data held by ValueHolder.
 */
public class FlaggedResult extends ValueHolder {
    private boolean flag;

    public FlaggedResult(Object requestData, boolean flag) {
        super(requestData);
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    /**
     * Always returns null; subclasses that carry a payload override this.
     */
    public Object getData() {
        return null;
    }
}
