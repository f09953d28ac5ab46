/*
 * Bus event of type RefreshNewsData that asks for news to be refreshed, either for one category or
 * for all of them. The refresh flag travels with it unchanged in both cases.
 */
package biz.drarenor.iwc.bossattraction.controller.news.events;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.NewsCategory;

public class RefreshNewsEvent extends ValueHolder<NewsEventType> {

    private NewsCategory newsItem;
    private boolean refresh = false;
    private boolean allCategories = false;

    public RefreshNewsEvent(NewsCategory newsItem, boolean refresh) {
        super(NewsEventType.RefreshNewsData);
        this.newsItem = newsItem;
        this.refresh = refresh;
        allCategories = false;
    }

    /**
     * This constructor leaves newsItem null, so getCategoryId returns -1 for an all-categories
     * refresh.
     */
    public RefreshNewsEvent(boolean refresh) {
        super(NewsEventType.RefreshNewsData);
        this.refresh = refresh;
        allCategories = true;
    }

    public boolean getRefresh() {
        return refresh;
    }

    public int getCategoryId() {
        // The first constructor can also be given a null category. Then this returns -1 even
        // though allCategories is false.
        if (newsItem != null) {
            return newsItem.getNewsCategoryId();
        } else {
            return -1;
        }
    }

    public boolean getAllCategories() {
        return allCategories;
    }
}
