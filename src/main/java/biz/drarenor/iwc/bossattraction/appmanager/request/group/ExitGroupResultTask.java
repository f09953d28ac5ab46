/*
 * Result resource of type ExitGroupResultEvent that records whether leaving the group succeeded,
 * as passed to the constructor and read through isExited.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;

public class ExitGroupResultTask extends Resource<String> {
    public ExitGroupResultTask(boolean result) {
        super(RequestType.ExitGroupResultEvent);
        this.exited = result;
    }

    private boolean exited;

    public boolean isExited() {
        return this.exited;
    }
}
