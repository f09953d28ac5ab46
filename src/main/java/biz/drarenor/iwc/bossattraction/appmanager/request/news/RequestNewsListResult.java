/*
 * Resource typed on NewsEntryList for the news list result. It also carries the totalCount given
 * at construction, stored apart from the payload and read through getTotalCount.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.news;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.external.news2.NewsEntryList;

public class RequestNewsListResult extends Resource<NewsEntryList> {

    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public RequestNewsListResult(int totalCount) {
        super(RequestType.RequestNewsListResult);
        this.totalCount = totalCount;
    }
}
