/*
 * Typed Resource holding a TrendSeries, registered under GetMonitorIndicatorTrendResult; it adds
 * nothing beyond that type binding.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.monitor;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.monitor.model.TrendSeries;

public class GetMonitorIndicatorTrendResult extends Resource<TrendSeries> {

    public GetMonitorIndicatorTrendResult() {
        super(RequestType.GetMonitorIndicatorTrendResult);
    }
}
