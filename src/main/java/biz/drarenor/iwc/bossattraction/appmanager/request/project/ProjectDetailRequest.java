/*
 * Request for one project's detail, identified by project number and project key and tagged
 * GetProjectDetail.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.project;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

//用projectNo與projectKey的hash表示此次 request 的版號
public class ProjectDetailRequest extends FlaggedResult {

    private String projectNo;
    private String projectKey;

    public ProjectDetailRequest(boolean isCacheable, String projectNo, String projectKey) {
        super(RequestType.GetProjectDetail, isCacheable);
        this.projectNo = projectNo;
        this.projectKey = projectKey;
    }

    public String getProjectNo() {
        return projectNo;
    }

    public String getProjectKey() {
        return projectKey;
    }

    @Override
    public Object getData() {
        // Concatenates first and then hashes, so projectNo "A1" with projectKey "K" hashes the
        // string "A1K". The pair ("A", "1K") gives the same value. A null part becomes the text
        // "null" instead of throwing.
        return (projectNo + projectKey).hashCode();
    }
}
