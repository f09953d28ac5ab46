/*
 * Bus event telling whether swipe refresh should be enabled, tagged with the
 * RefreshLayoutSetEnable kind through the Event constructor.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.budget_achieve.b;

import biz.drarenor.iwc.bossattraction.bus.Event;

public class SetRefreshEnabledEvent extends Event {

  private boolean enabled;

  public SetRefreshEnabledEvent(boolean enabledSwipeRefresh) {

    super(EventKind.RefreshLayoutSetEnable);

    this.enabled = enabledSwipeRefresh;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
