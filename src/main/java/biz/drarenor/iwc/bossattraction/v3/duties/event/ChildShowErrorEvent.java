/*
 * Event tagged ChildShowError that pairs a RestErrorType with a Class object from the sender. Both
 * are set only in the constructor and are only read back through the getters.
 */
package biz.drarenor.iwc.bossattraction.v3.duties.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.core.restful.RestErrorType;

public class ChildShowErrorEvent extends ValueHolder {

    private RestErrorType error;
    private Class<?> errorClass;

    public ChildShowErrorEvent(Class<?> errorClass, RestErrorType restErrorType) {

        super(BossEventType.ChildShowError);

        this.errorClass = errorClass;
        this.error = restErrorType;
    }

    public Class<?> getErrorClass() {

        return this.errorClass;
    }

    public RestErrorType getError() {

        return this.error;
    }
}
