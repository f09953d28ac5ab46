/*
 * One row of view type 3 for the permissions in one workspace, holding manage, view and edit
 * flags. The getters apply fixed rules for particular workspaces on top of the stored flags.
 */
package biz.drarenor.iwc.bossattraction.v3.items;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.v3.group.PermissionType;
import biz.drarenor.iwc.core.adapter.ItemInfo;

public class PermissionItem implements ItemInfo {
    private PermissionType workspace;

    private boolean canManage;
    private boolean canView;
    private boolean canEdit;

    public PermissionItem(final PermissionType workspace,
                          final boolean canManage,
                          final boolean canView,
                          final boolean canEdit) {
        this.workspace = workspace;

        this.canManage = canManage;
        this.canView = canView;
        this.canEdit = canEdit;
    }

    public String getTitle(final Context context) {
        return context.getString(workspace.getTitleResId());
    }

    public PermissionType getWorkspace() {
        return workspace;
    }

    public boolean isManageable() {
        // The WorkingCircleManagement workspace always reads as manageable, whatever canManage
        // holds.
        return PermissionType.WorkingCircleManagement == workspace || canManage;
    }

    public boolean isViewable() {
        // The OperatingMonitor workspace never reads as viewable.
        return PermissionType.OperatingMonitor != workspace && canView;
    }

    public boolean isEditable() {
        // WorkingCircleManagement is never editable here, while isMonitorEditable excludes
        // OperatingMonitor instead. With OperatingMonitor and canEdit true, isEditable is true and
        // isMonitorEditable is false.
        return PermissionType.WorkingCircleManagement != workspace && canEdit;
    }

    public boolean isMonitorEditable() {
        return PermissionType.OperatingMonitor != workspace && canEdit;
    }

    /**
     * Setters change only the stored flags, so setManageable(false) on WorkingCircleManagement
     * still leaves isManageable true.
     */
    public void setManageable(final boolean manageable) {
        canManage = manageable;
    }

    public void setViewable(final boolean canView) {
        this.canView = canView;
    }

    @Override
    public int getItemViewType() {
        return 3;
    }
}
