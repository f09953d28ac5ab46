/*
 * Result carrying a ProjectLogList, typed GetProjectTaskLogListResult. Unlike ProjectDetailResult,
 * it records nothing about which request or date range it answers.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.project;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectLogList;

public class ProjectTaskLogListResult extends Resource<ProjectLogList> {

    public ProjectTaskLogListResult() {
        super(RequestType.GetProjectTaskLogListResult);
    }
}
