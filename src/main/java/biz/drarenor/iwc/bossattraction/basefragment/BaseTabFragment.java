package biz.drarenor.iwc.bossattraction.basefragment;

/**
 * A page with a toolbar shown under the bottom navigation; it names the tab it belongs to through
 * getTabId and getTab, or null for none.
 */
public abstract class BaseTabFragment<TabClass> extends BaseToolbarFragment<TabClass> {
}
