package biz.drarenor.iwc.bossattraction.appmanager.webservice.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.GroupStatusMap;

/**
 * Cross-group permission result as the screens read it; CrossGroupPermissionResult is the one
 * posted.
 */
public interface CheckCrossGroupPermissionResultEvent {
    /**
     * The result and the error are read beside the state.
     */
    Resource.State getState();
    GroupStatusMap getResult();
    RestErrorType getError();
}
