/*
 * Sub-tabs of the home navigation, one per tab view in HomeTabViews.
 */
package biz.drarenor.iwc.bossattraction.tabs.home;

public enum HomeTabType {
    Home,Group,Collection,More
}
