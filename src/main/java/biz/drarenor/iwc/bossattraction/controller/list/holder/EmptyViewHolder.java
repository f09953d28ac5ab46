package biz.drarenor.iwc.bossattraction.controller.list.holder;

import android.view.View;

import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.adapter.ItemInfo;

/**
 * Just a empty view holder do not rendering anything
 *
 */
public class EmptyViewHolder extends BaseViewHolder {
    /**
     * Placeholder row; bindInfo intentionally draws nothing.
     */
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
    @Override
    public void bindInfo(ItemInfo item) {}
}
