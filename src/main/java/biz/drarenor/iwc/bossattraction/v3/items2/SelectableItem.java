/*
 * Checkbox row model for a CustomSnapshot, shown in a CheckableViewHolder. The selection state is
 * copied from the snapshot once, at construction. After that, setSelected changes it only on this
 * item and never writes it back to the snapshot.
 */
package biz.drarenor.iwc.bossattraction.v3.items2;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.network.model.usersetting.CustomSnapshot;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.SnapshotType;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.viewholder.CheckableViewHolder;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;

public class SelectableItem implements ItemInfo {

    private CustomSnapshot source;
    private boolean selected;

    public SelectableItem(CustomSnapshot snapshot) {
        this.source = snapshot;
        this.selected = snapshot.isSelected();
    }

    @Override
    public Class<?> getItemClass() {
        return CheckableViewHolder.class;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getLabel(Context context) {
        // Resolves the snapshot's type string through SnapshotType.valueOf. The string must match
        // an enum constant name exactly, or valueOf throws IllegalArgumentException, or
        // NullPointerException if it is null.
        return context.getString(SnapshotType.valueOf(source.getSnapshotType()).getLabelResId());
    }

    public String getSourceKey() {
        // Returns the raw type string, the same one getLabel maps to an enum.
        return source.getSnapshotType();
    }
}
