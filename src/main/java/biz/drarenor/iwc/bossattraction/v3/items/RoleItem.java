/*
 * One row of view type 1 offering a permission preset as a role choice, along with whether it is
 * selected.
 */
package biz.drarenor.iwc.bossattraction.v3.items;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.settings.ContextUtils;
import biz.drarenor.iwc.bossattraction.v3.group.PermissionPreset;
import biz.drarenor.iwc.core.adapter.ItemInfo;

public class RoleItem implements ItemInfo {
    private PermissionPreset role;
    private boolean showOwner;
    private boolean selected;

    public RoleItem(final PermissionPreset role, final boolean showOwner, final boolean selected) {
        this.role = role;
        this.showOwner = showOwner;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getRoleName(final Context context) {
        // When showOwner is set, the owner string replaces the role's label. Context is used only
        // in that case; otherwise ContextUtils.getRoleLabel supplies the label.
        if (showOwner) {
            return context.getString(R.string.owner);
        }
        return ContextUtils.getRoleLabel(role);
    }

    @Override
    public int getItemViewType() {
        return 1;
    }
}
