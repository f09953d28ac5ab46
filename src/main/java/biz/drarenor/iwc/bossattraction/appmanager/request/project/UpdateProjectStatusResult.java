/*
 * Result of a status update, typed UpdateProjectStatusResult. It carries a ProjectDetailEntity,
 * the same payload type as ProjectDetailResult.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.project;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectDetailEntity;

public class UpdateProjectStatusResult extends Resource<ProjectDetailEntity> {

    public UpdateProjectStatusResult() {
        super(RequestType.UpdateProjectStatusResult);
    }
}
