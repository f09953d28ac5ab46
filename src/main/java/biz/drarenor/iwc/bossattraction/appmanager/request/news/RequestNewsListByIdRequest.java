/*
 * Request for news entries by a list of ids plus the FlaggedResult flag. The list reference is
 * kept as passed in, and getData is not overridden here.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.news;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

import java.util.List;

public class RequestNewsListByIdRequest extends FlaggedResult {

    private List<String> newsIds;

    public RequestNewsListByIdRequest(List<String> newsIds, boolean lazy) {
        super(RequestType.RequestNewsListById, lazy);
        this.newsIds = newsIds;
    }

    public List<String> getNewsIds() {
        return newsIds;
    }

}
