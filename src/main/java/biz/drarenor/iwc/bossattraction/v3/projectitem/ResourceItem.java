/*
 * Row built from a string resource id, a colour value and an enabled flag, bound by
 * ProjectTaskStatusViewHolder.
 */
package biz.drarenor.iwc.bossattraction.v3.projectitem;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.v3.project.viewholder.ProjectTaskStatusViewHolder;
import biz.drarenor.iwc.core.factory_recyclerview.item.ItemInfo;

public class ResourceItem implements ItemInfo {
    private int colorRes;
    private int titleRes;
    private boolean enabled;

    public ResourceItem(int titleRes, int colorRes, boolean enabled) {
        this.titleRes = titleRes;
        this.colorRes = colorRes;
        this.enabled = enabled;
    }

    public int getIconColor() {
        return colorRes;
    }

    /**
     * Resolves the title through the given Context on every call, so it follows that context's
     * current locale and configuration.
     */
    public String getText(Context context) {
        return context.getString(titleRes);
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public Class<?> getItemClass() {
        return ProjectTaskStatusViewHolder.class;
    }

}
