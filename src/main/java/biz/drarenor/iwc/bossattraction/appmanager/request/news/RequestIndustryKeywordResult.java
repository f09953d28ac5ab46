/*
 * Resource typed on CategoryFilter for the industry keyword result. The constructor's success flag
 * is stored and returned by getCached, overriding the base class answer.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.news;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.external.news2.CategoryFilter;

public class RequestIndustryKeywordResult extends Resource<CategoryFilter> {

    private boolean success;

    public RequestIndustryKeywordResult(boolean success) {
        super(RequestType.RequestIndustryKeywordResult);
        this.success = success;
    }

    @Override
    public boolean getCached() {
        return success;
    }
}
