/*
 * Renders one selectable chip for a status item and posts a ValueSourceEvent carrying that item's
 * value when the chip is tapped. The background and text colors are fixed per holder at
 * construction, and bindInfo only updates the text and the selected state.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.viewholder;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.CategoryTabHolder;
import biz.drarenor.iwc.bossattraction.v3.event2.ValueSourceEvent;
import biz.drarenor.iwc.bossattraction.v3.items2.StatusItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class ChipViewHolder extends BaseViewHolder<StatusItem> {

    private CategoryTabHolder views;
    private StatusItem item;

    /**
     * background and color are resource ids applied once here, so every item bound to this holder
     * shares them.
     */
    public ChipViewHolder(View itemView, @DrawableRes int background, @ColorRes int color) {
        super(itemView);

        views = new CategoryTabHolder(itemView);
        views.categoryTextView.setBackgroundResource(background);
        views.categoryTextView.setTextColor(getContext().getResources().getColorStateList(color));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive before the first bindInfo post nothing.
                if (item == null) return;
                HolderRegistry.getSharedHolder().post(new ValueSourceEvent(item.getItem()));
            }
        });
    }

    @Override
    public void bindInfo(StatusItem info) {
        item = info;
        views.categoryTextView.setText(info.getItemCount());
        // The selected flag lets the color state list show whether the chip is checked.
        views.categoryTextView.setSelected(info.isChecked());
    }

}
