package biz.drarenor.iwc.bossattraction.appmanager.webservice.monitor;

import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.monitor.model.MonthKey;

/**
 * Newest monitor time result as the screens read it; GetMonitorNewestTimeResult is the one posted.
 */
public interface GetMonitorNewestTimeResultEvent {
    Object getTag();
    Resource.State getState();
    MonthKey getResult();
    /**
     * Named getError here, not getErrorType as in the other monitor results.
     */
    RestErrorType getError();
}
