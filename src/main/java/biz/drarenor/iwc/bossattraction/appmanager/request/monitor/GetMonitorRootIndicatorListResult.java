/*
 * Result Resource holding an IndicatorListResponse and usable as a
 * GetMonitorRootIndicatorListResultEvent. getCached is overridden to report the success flag given
 * at construction, so whoever builds the result decides its cached state.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.monitor;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.webservice.monitor.GetMonitorRootIndicatorListResultEvent;
import biz.drarenor.iwc.core.restful.monitor.model.IndicatorListResponse;

public class GetMonitorRootIndicatorListResult extends Resource<IndicatorListResponse> implements GetMonitorRootIndicatorListResultEvent {

    private boolean success;

    public GetMonitorRootIndicatorListResult(boolean success) {
        super(RequestType.GetMonitorRootIndicatorListResult);
        this.success = success;
    }

    @Override
    public boolean getCached() {
        return success;
    }
}
