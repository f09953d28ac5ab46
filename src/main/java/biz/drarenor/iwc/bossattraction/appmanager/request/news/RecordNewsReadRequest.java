/*
 * Carries the id of one news item for a RecordNewsRead request; the FlaggedResult flag is always
 * passed as false.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.news;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class RecordNewsReadRequest extends FlaggedResult {

    private String newsId;

    public RecordNewsReadRequest(String newsId) {
        super(RequestType.RecordNewsRead, false);
        this.newsId = newsId;
    }

    public String getNewsId() {
        return newsId;
    }
}
