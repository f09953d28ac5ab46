/*
 * Bus event of type GetNextPageNews that carries the page number to fetch and the category it
 * belongs to. LoadMoreAdapter posts it with the last page plus one.
 */
package biz.drarenor.iwc.bossattraction.controller.news.events;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class GetNextPageNewsEvent extends ValueHolder {

    private int page;
    private int categoryId;

    public GetNextPageNewsEvent(int page, int categoryId) {
        super(NewsEventType.GetNextPageNews);
        this.page = page;
        this.categoryId = categoryId;
    }

    public int getPage() {
        return page;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
