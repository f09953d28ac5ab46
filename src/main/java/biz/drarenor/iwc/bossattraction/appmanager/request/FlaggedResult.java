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
     * The request type is the value this result was built with; null when that value is not a
     * RequestType.
     */
    public RequestType getRequestType() {
        return getValue() instanceof RequestType ? (RequestType) getValue() : null;
    }

    /**
     * Requests carry their refresh choice in the flag.
     */
    public boolean isForceRefresh() {
        return flag;
    }

    /**
     * Always returns null; subclasses that carry a payload override this.
     */
    public Object getData() {
        return null;
    }
}
