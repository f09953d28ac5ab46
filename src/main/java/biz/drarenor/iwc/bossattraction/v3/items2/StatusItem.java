package biz.drarenor.iwc.bossattraction.v3.items2;

import biz.drarenor.iwc.bossattraction.v3.compare.FieldType;
import biz.drarenor.iwc.core.adapter.ViewTypeItem;

/**
 * List row for one FieldType with a checked state; the row always reports view type 0.
 */
public class StatusItem implements ViewTypeItem {

    private FieldType item;
    private boolean checked;

    public StatusItem(FieldType status, boolean checked) {
        this.item = status;
        this.checked = checked;
    }

    public FieldType getItem() {
        return item;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Returns the field's label resource id, not a count of anything.
     */
    public int getItemCount() {
        return item.getLabelResId();
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}
