package biz.drarenor.iwc.core.restful.external.news;

import biz.drarenor.iwc.core.restful.external.news2.CategoryFilter;
import biz.drarenor.iwc.core.restful.external.news2.CategoryIdParam;

/**
 * Posts a category id for its keyword filter (NewsListRequest), under the name the news handler
 * uses.
 */
public class CategoryIdRequest extends NewsListRequest {
    /**
     * Callback then query, passed unchanged to NewsListRequest; the answer is a CategoryFilter.
     */
    public CategoryIdRequest(ServiceCallback<CategoryFilter> callback, CategoryIdParam query) {
        super(callback, query);
    }
}
