/*
 * Result resource of type DeleteGroupResult that records whether the deletion succeeded; the value
 * is fixed at construction and read through isDeleted.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;

public class DeleteGroupTask extends Resource<String> {
    private boolean deleted;

    public DeleteGroupTask(boolean deleted) {
        super(RequestType.DeleteGroupResult);
        this.deleted = deleted;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
