/*
 * Typed result for the hierarchy indicator call: a Resource carrying an IndicatorTree, registered
 * under GetHierarchyIndicatorResult and also usable as a GetHierarchyIndicatorResultEvent.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.monitor;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.webservice.monitor.GetHierarchyIndicatorResultEvent;
import biz.drarenor.iwc.core.restful.monitor.model.IndicatorTree;

public class GetHierarchyIndicatorResult extends Resource<IndicatorTree> implements GetHierarchyIndicatorResultEvent {

    public GetHierarchyIndicatorResult() {
        super(RequestType.GetHierarchyIndicatorResult);
    }
}
