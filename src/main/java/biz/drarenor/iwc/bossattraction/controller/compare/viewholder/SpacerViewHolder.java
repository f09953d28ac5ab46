/*
 * View holder for PlaceholderItem rows that only wraps the item view.
 */
package biz.drarenor.iwc.bossattraction.controller.compare.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.controller.compare.data.PlaceholderItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class SpacerViewHolder extends BaseViewHolder<PlaceholderItem> {

    public SpacerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Nothing is bound because the placeholder carries no data.
     */
    @Override
    public void bindData(PlaceholderItem item) {

    }
}
