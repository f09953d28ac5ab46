/*
 * Event of type SelectIndustry carrying one string, fixed when the event is built. The industry
 * row posts the industry id in it when tapped.
 */
package biz.drarenor.iwc.bossattraction.v3.search.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class SelectIndustryEvent extends ValueHolder {
    private String industryName;

    public SelectIndustryEvent(String industryName) {
        super(EventType.SelectIndustry);
        this.industryName = industryName;
    }

    public String getIndustryName() {
        return industryName;
    }
}
