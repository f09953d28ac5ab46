/*
 * Reports a read or write change for one PermissionType role, as a ValueHolder tagged
 * SelectPermissionChange.
 */
package biz.drarenor.iwc.bossattraction.v3.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.group.PermissionType;

public class PermissionChangeEvent extends ValueHolder {
    private PermissionType role;
    /**
     * These are boxed Booleans, so read and write may each be null, and callers that unbox them
     * must allow for that.
     */
    private Boolean read;
    private Boolean write;

    public PermissionChangeEvent(PermissionType role, Boolean read, Boolean write) {
        super(GroupEventType.SelectPermissionChange);

        this.role = role;
        this.read = read;
        this.write = write;
    }

    public PermissionType getRole() {
        return role;
    }

    public Boolean getRead() {
        return read;
    }

    public Boolean getWrite() {
        return write;
    }
}
