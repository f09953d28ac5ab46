/*
 * Base for selectable items that wrap a value. It reports view type 2 unless overridden, which
 * ChoiceListAdapter renders with ChoiceViewHolder.
 */
package biz.drarenor.iwc.bossattraction.controller.list.model;

import android.view.View;

import biz.drarenor.iwc.core.adapter.ItemInfo;

/**
 * Used as model to support selection
 */
public abstract class AbstractItemInfo<result> implements ItemInfo {

    private result value;
    private boolean selected;

    public AbstractItemInfo(result value, boolean selected) {
        this.value = value;
        this.selected = selected;
    }

    public result getValue() {
        return value;
    }

    /**
     * Title used display on UI
     */
    public abstract String getTitle();

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * ChoiceViewHolder installs this on the whole row; the default null leaves the row with no
     * click handler.
     */
    public View.OnClickListener getClickListener() {
        return null;
    }

    @Override
    public int getItemViewType() {
        return 2;
    }

}
