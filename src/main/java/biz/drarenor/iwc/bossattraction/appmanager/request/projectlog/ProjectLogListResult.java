/*
 * Result carrying a ProjectLogResult for one page, typed RequestProjectLogListResult. It also
 * holds the page number and a withDetail flag, both taken from the constructor.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.projectlog;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectLogResult;

public class ProjectLogListResult extends Resource<ProjectLogResult> {

    private int pageNo;
    private boolean withDetail;

    public ProjectLogListResult(int pageNo, boolean withDetail) {
        super(RequestType.RequestProjectLogListResult);
        this.pageNo = pageNo;
        this.withDetail = withDetail;
    }

    public int getPageNo() {
        return pageNo;
    }

    public boolean getWithDetail(){
        return withDetail;
    }
}
