/*
 * Request for the keywords of one industry, identified by an int id. getData boxes that id into an
 * Integer, so the id alone is the request's data value.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.news;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class RequestIndustryKeywordRequest extends FlaggedResult {

    private int industryId;

    public RequestIndustryKeywordRequest(int industryId, boolean lazy) {
        super(RequestType.RequestIndustryKeyword, lazy);
        this.industryId = industryId;
    }

    public int getIndustryId() {
        return industryId;
    }

    @Override
    public Object getData() {
        return industryId;
    }
}
