/*
 * Binds an AbstractItemInfo to a title and toggle row and reports toggle changes as a
 * ChoiceItemSelectEvent posted on the shared holder.
 */
package biz.drarenor.iwc.bossattraction.controller.list.holder;

import android.view.View;
import android.widget.CompoundButton;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.controller.list.event.ChoiceItemSelectEvent;
import biz.drarenor.iwc.bossattraction.controller.list.model.AbstractItemInfo;
import biz.drarenor.iwc.bossattraction.controller.list.views.ChoiceViews;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class ChoiceViewHolder<ViewInfo extends AbstractItemInfo> extends BaseViewHolder<ViewInfo> {

    private ChoiceViews views;

    public ChoiceViewHolder(View itemView) {
        super(itemView);
        this.views = new ChoiceViews(itemView);
    }

    @Override
    public void bindInfo(final ViewInfo item) {

        // A null listener from the item clears any listener left by the item bound before.
        itemView.setOnClickListener(item.getClickListener());

        this.views.titleTextView.setText(item.getTitle());

        // The old listener must be removed before setChecked; otherwise rebinding a recycled row
        // would fire the previous item's listener and flip that item.
        this.views.toggleButton.setOnCheckedChangeListener(null);

        // The toggle is inverted: checked means not selected. A selected item shows unchecked;
        // when the user checks it, isChecked is true, so the item becomes unselected and the event
        // carries false.
        this.views.toggleButton.setChecked(!item.getSelected());

        this.views.toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setSelected(!isChecked);

                HolderRegistry.getSharedHolder().post(new ChoiceItemSelectEvent(!isChecked, item.getValue()));
            }
        });


    }
}
