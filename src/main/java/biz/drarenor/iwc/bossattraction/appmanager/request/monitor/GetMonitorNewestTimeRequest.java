/*
 * Request keyed by a single time key string, passed along with the FlaggedResult flag. getData
 * returns that key directly, so the key alone is the request's data value.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.monitor;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class GetMonitorNewestTimeRequest extends FlaggedResult {

    private String timeKey;

    public GetMonitorNewestTimeRequest(String timeKey, boolean lazy) {
        super(RequestType.GetMonitorNewestTime, lazy);
        this.timeKey = timeKey;
    }

    public String getTimeKey() {
        return timeKey;
    }

    @Override
    public Object getData() {
        return timeKey;
    }
}
