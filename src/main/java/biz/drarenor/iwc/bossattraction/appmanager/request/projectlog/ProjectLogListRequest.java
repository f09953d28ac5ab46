/*
 * Request for one page of a project's log for a given user, tagged RequestProjectLogList. Lombok
 * @Getter with prefix "m" generates getProjectNo, getUserId, getPageIndex and getPageSize from the
 * m-prefixed fields.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.projectlog;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

import lombok.Getter;
import lombok.experimental.Accessors;

@Getter
@Accessors(prefix = "m")
public class ProjectLogListRequest extends FlaggedResult {

    private String mProjectNo;
    private String mUserId;
    private int mPageIndex;
    /**
     * The default page size of 20 applies unless the five-argument constructor replaces it.
     */
    private int mPageSize = 20;

    public ProjectLogListRequest(String projectNo, String userId, int pageIndex, boolean isCacheable) {
        super(RequestType.RequestProjectLogList, isCacheable);
        this.mProjectNo = projectNo;
        this.mUserId = userId;
        this.mPageIndex = pageIndex;

    }

    public ProjectLogListRequest(String projectNo, String userId, int pageIndex, int pageSize, boolean isCacheable) {
        this(projectNo, userId, pageIndex, isCacheable);
        // Runs after the delegated constructor, so the explicit pageSize overwrites the default of
        // 20. There is no range check, so zero or a negative value is kept as given.
        this.mPageSize = pageSize;
    }
}
