/*
 * Creates top-level tabs lazily and keeps one instance per TabId, all inflated with the inflater
 * and container given to the constructor. Repeated getTab calls therefore return the same tab and
 * its views.
 */
package biz.drarenor.iwc.bossattraction.tabs;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.tabs.home.HomeTab;
import biz.drarenor.iwc.bossattraction.internaldatamaintenance.navigation.InternalDataMaintenanceTab;
import biz.drarenor.iwc.bossattraction.publiccompany.BottomNavigationPresenter;
import biz.drarenor.iwc.bossattraction.workingcircle.navigation.WorkingCircleTab;

import java.util.HashMap;
import java.util.Map;

public class TabFactory {
    private Map<TabId, Tab> tabCache = new HashMap<>();
    private LayoutInflater inflater;
    private ViewGroup container;

    public TabFactory(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        this.container = container;
    }

    /**
     * A null tabId misses the cache and then throws NullPointerException in the switch of
     * createTab.
     */
    public Tab getTab(TabId tabId) {
        Tab tab = tabCache.get(tabId);
        if (tab == null) {
            tab = createTab(tabId);
            tabCache.put(tabId, tab);
        }
        return tab;
    }

    private Tab createTab(TabId tabId) {
        switch (tabId) {
            case Home:
                return new HomeTab(inflater, container);

            case WorkingCircle:
                return new WorkingCircleTab(inflater, container);

            case PublicCompany:
                return new BottomNavigationPresenter(inflater, container);

            case InternalDataMaintenance:
                return new InternalDataMaintenanceTab(inflater, container);

        }
        // Every TabId constant has a case above, so this line is reached only for a constant
        // without one. getTab then stores null and, since it checks for null, retries creation on
        // the next call.
        return null;
    }
}
