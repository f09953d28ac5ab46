/*
 * Result resource of type InviteGroupMemberResult extending the raw Resource type; it carries no
 * state of its own.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;

public class InviteGroupMemberTask extends Resource {
    public InviteGroupMemberTask() {
        super(RequestType.InviteGroupMemberResult);
    }
}
