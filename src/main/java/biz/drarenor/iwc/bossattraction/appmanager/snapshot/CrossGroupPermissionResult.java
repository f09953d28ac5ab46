/*
 * Result resource for a cross-group permission check, typed to GroupStatusMap. It also serves as a
 * CheckCrossGroupPermissionResultEvent.
 */
package biz.drarenor.iwc.bossattraction.appmanager.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.webservice.snapshot.CheckCrossGroupPermissionResultEvent;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.GroupStatusMap;

/**
 * Passes the caller's success flag to Resource along with the fixed result type.
 */
public class CrossGroupPermissionResult extends Resource<GroupStatusMap> implements CheckCrossGroupPermissionResultEvent {
  public CrossGroupPermissionResult(final boolean isSuccess) {
    super(RequestType.CheckCrossGroupPermissionResult, isSuccess);
  }

}
