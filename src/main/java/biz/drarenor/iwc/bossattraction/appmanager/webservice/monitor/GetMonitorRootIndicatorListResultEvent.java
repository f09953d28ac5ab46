package biz.drarenor.iwc.bossattraction.appmanager.webservice.monitor;

import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.monitor.model.IndicatorListResponse;

/**
 * Root indicator list result as the screens read it; GetMonitorRootIndicatorListResult is the one
 * posted.
 */
public interface GetMonitorRootIndicatorListResultEvent {
    Object getTag();
    Resource.State getState();
    IndicatorListResponse getResult();
    /**
     * Declared boolean, not Boolean, so it is never null.
     */
    boolean getCached();
    RestErrorType getErrorType();
}
