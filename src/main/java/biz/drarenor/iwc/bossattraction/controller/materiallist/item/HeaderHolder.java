/*
 * Holder for the header row. bindInfo ignores its BlankItem, so the header shows only what its
 * inflated layout contains.
 */
package biz.drarenor.iwc.bossattraction.controller.materiallist.item;

import android.view.View;

import biz.drarenor.iwc.bossattraction.controller.linkitem.BlankItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class HeaderHolder extends BaseViewHolder<BlankItem> {

    public HeaderHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindInfo(BlankItem info) {

    }

}
