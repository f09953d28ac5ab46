/*
 * Result Resource for the newest-time call, typed on MonthKey and usable as a
 * GetMonitorNewestTimeResultEvent. The key string given to the constructor is kept apart from the
 * Resource payload and returned by getTag, while the flag goes to the Resource constructor.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.monitor;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.webservice.monitor.GetMonitorNewestTimeResultEvent;
import biz.drarenor.iwc.core.restful.monitor.model.MonthKey;

public class GetMonitorNewestTimeResult extends Resource<MonthKey> implements GetMonitorNewestTimeResultEvent {

    private String newestTime;

    public GetMonitorNewestTimeResult(String newestTimeKey, boolean lazy) {
        super(RequestType.GetMonitorNewestTimeResult, lazy);
        this.newestTime = newestTimeKey;
    }

    @Override
    public Object getTag() {
        return newestTime;
    }
}
