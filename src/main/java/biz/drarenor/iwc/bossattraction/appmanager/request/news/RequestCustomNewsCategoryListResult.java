/*
 * Resource typed on KeywordCategoryFilter for the custom news category list result. getCached
 * reports the success flag given to the constructor, which is the only state the class adds.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.news;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategoryFilter;

public class RequestCustomNewsCategoryListResult extends Resource<KeywordCategoryFilter> {

    private boolean success;

    public RequestCustomNewsCategoryListResult(boolean success) {
        super(RequestType.RequestCustomNewsCategoryListResult);
        this.success = success;
    }

    @Override
    public boolean getCached() {
        return success;
    }
}
