/*
 * Row for a ProjectDetailEntity bound by ProjectTaskVisibilityViewHolder, which also offers a
 * permission check on the project.
 */
package biz.drarenor.iwc.bossattraction.v3.projectitem;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.v3.project.viewholder.ProjectTaskVisibilityViewHolder;
import biz.drarenor.iwc.core.factory_recyclerview.item.ItemInfo;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectDetailEntity;

public class ProjectDetailItem implements ItemInfo {
    private ProjectDetailEntity entity;

    public ProjectDetailItem(ProjectDetailEntity entity) {
        this.entity = entity;
    }

    public ProjectDetailEntity getEntity() {
        return entity;
    }

    @Override
    public Class<?> getItemClass() {
        return ProjectTaskVisibilityViewHolder.class;
    }

    public boolean isPermitted() {
        // only projects with status 1 are checked against the group's permission
        if (entity.getProjectStatus() != 1)
            return false;
        // Finds the group through AppManager by the entity's group UUID and requires the single
        // listed permission code; if that permission is missing, the result is false.
        if (AppManager.getGroupPermissionModule().getGroup(entity.getGroupUuid())
                .hasAllPermissions(new String[]{"0000300013"}))
            return true;
        return false;
    }
}
