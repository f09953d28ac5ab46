/*
 * Result resource for a save-assign-date-revenue request, typed to String, with no state of its
 * own.
 */
package biz.drarenor.iwc.bossattraction.appmanager.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;

public class SaveAssignDateRevenueResult extends Resource<String> {
  public SaveAssignDateRevenueResult() {
    super(RequestType.SaveAssignDateRevenueResult);
  }
}
