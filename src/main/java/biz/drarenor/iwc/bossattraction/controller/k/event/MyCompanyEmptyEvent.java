/*
 * Event tagged MyCompanyEmpty that also carries the class given by its sender. Receivers read that
 * class through getTargetClass.
 */
package biz.drarenor.iwc.bossattraction.controller.k.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class MyCompanyEmptyEvent extends ValueHolder<ControllerEventType> {

    private Class<? extends Object> targetClass;

    public MyCompanyEmptyEvent(Class<? extends Object> targetClass) {
        super(ControllerEventType.MyCompanyEmpty);
        this.targetClass = targetClass;
    }

    public Class<? extends Object> getTargetClass() {
        return targetClass;
    }
}
