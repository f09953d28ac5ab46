package biz.drarenor.iwc.bossattraction.appmanager.webservice.monitor;

import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.monitor.model.IndicatorTree;

/**
 * Indicator hierarchy result as the screens read it; GetHierarchyIndicatorResult is the one posted.
 */
public interface GetHierarchyIndicatorResultEvent {
    /**
     * Typed Object, so any cast a reader makes of the tag is unchecked at compile time.
     */
    Object getTag();
    Resource.State getState();
    IndicatorTree getResult();
    RestErrorType getErrorType();
}
