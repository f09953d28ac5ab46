/*
 * Holds the ordered list of guide page factories that the guide activity gets from the shared
 * holder registry and turns into pages.
 */
package biz.drarenor.iwc.bossattraction.controller.guide.config;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.guide.factory.GuidePageFactory;

import java.util.List;

public class GuideConfig extends ValueHolder<Object>{

    private List<GuidePageFactory> items;

    public List<GuidePageFactory> getPageFactories() {
        return items;
    }



    protected GuideConfig() {
        // Passes null to ValueHolder, and the list is kept in the field items instead.
        super(null);
    }
}
