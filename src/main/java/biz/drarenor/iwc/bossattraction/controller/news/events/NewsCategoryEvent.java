/*
 * Bus event that pairs a NewsEventType with a category id. The category holders post it with the
 * selected or unselected type.
 */
package biz.drarenor.iwc.bossattraction.controller.news.events;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class NewsCategoryEvent extends ValueHolder<NewsEventType> {

    private int categoryId;

    public NewsCategoryEvent(NewsEventType value, int categoryId) {
        super(value);
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
