/*
 * Holder of a tab of type TabType, with its id and visibility.
 */
package biz.drarenor.iwc.bossattraction.tabs;

public interface TabHost<TabType> {
    boolean isTabVisible();

    TabId getTabId();

    TabType getTab();
}
