/*
 * Top-level tab contract: identity, root view, sub-tab selection of type TabClass, show/hide
 * hooks.
 */
package biz.drarenor.iwc.bossattraction.tabs;

import android.view.View;

public interface Tab<TabClass> {
    TabId getTabId();
    void select(TabClass t);
    View getView();
    String getTag();
    Class<TabClass> getTabClass();
    void onShow();
    void onHide();
}
