/*
 * Wraps a ProjectDetailEntity in a ValueHolder event; the constructor always tags it
 * EventType.CloseProjectClick, so that tag travels with the project detail.
 */
package biz.drarenor.iwc.bossattraction.v3.project.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectDetailEntity;

public class ProjectDetailEvent extends ValueHolder {

    private ProjectDetailEntity projectDetail;

    public ProjectDetailEvent(ProjectDetailEntity projectDetail) {
        super(EventType.CloseProjectClick);

        this.projectDetail = projectDetail;
    }

    public ProjectDetailEntity getProjectDetail() {
        return projectDetail;
    }
}
