/*
 * Resource typed on KeywordCategory for the custom news detail result. Its getCached returns the
 * success flag supplied at construction rather than any value from Resource.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.news;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategory;

public class RequestCustomNewsDetailResult extends Resource<KeywordCategory> {

    private boolean success;

    public RequestCustomNewsDetailResult(boolean success) {
        super(RequestType.RequestCustomNewsDetailResult);
        this.success = success;
    }

    @Override
    public boolean getCached() {
        return success;
    }
}
