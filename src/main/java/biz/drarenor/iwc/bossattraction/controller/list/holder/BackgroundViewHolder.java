/*
 * Paints its row with a fixed background resource when the holder is created and binds no data, so
 * every row it shows looks alike.
 */
package biz.drarenor.iwc.bossattraction.controller.list.holder;

import android.view.View;

import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.adapter.ItemInfo;

public class BackgroundViewHolder extends BaseViewHolder {
    public BackgroundViewHolder(View itemView, int resid) {
        super(itemView);
        itemView.setBackgroundResource(resid);
    }

    @Override
    public void bindInfo(ItemInfo item) {
    }
}
