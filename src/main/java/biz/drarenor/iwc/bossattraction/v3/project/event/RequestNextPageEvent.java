/*
 * Event asking for another page of the project log list, tagged
 * RequestProjectLogListNextPageEvent; LoadMoreAdapter posts it with its page plus one and its
 * ascending flag.
 */
package biz.drarenor.iwc.bossattraction.v3.project.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class RequestNextPageEvent extends ValueHolder<EventType> {

    private int page;
    private boolean ascending;

    public RequestNextPageEvent(int page, boolean ascending) {
        super(EventType.RequestProjectLogListNextPageEvent);

        this.page = page;
        this.ascending = ascending;
    }

    public int getPage() {
        return page;
    }

    public boolean isAscending() {
        return ascending;
    }
}
