/*
 * Request for a project's task log between a start date and an end date, tagged
 * GetProjectTaskLogList. It extends MessageResult rather than FlaggedResult, so it also takes a
 * messageId. The dates are kept as strings, in whatever format the caller supplies.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.project;

import biz.drarenor.iwc.bossattraction.appmanager.request.MessageResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class ProjectTaskLogListRequest extends MessageResult {
    private String startDate;
    private String endDate;

    public ProjectTaskLogListRequest(boolean isCacheable, String messageId, String startDate, String endDate) {
        super(RequestType.GetProjectTaskLogList, isCacheable, messageId);
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
