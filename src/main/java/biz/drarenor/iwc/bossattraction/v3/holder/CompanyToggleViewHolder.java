/*
 * Binds an item to a company row with a toggle and turns taps into selection changes. bindInfo
 * stores the item and shows its title and selected state. A tap writes the button's new checked
 * state back into the item and posts a ChoiceItemSelectEvent with that state and the item's value
 * on the shared bus.
 */
package biz.drarenor.iwc.bossattraction.v3.holder;

import android.view.View;
import android.widget.ToggleButton;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.controller.list.event.ChoiceItemSelectEvent;
import biz.drarenor.iwc.bossattraction.controller.list.model.AbstractItemInfo;
import biz.drarenor.iwc.bossattraction.v3.binding.CommonSelectCompanyViews;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class CompanyToggleViewHolder<InfoClass extends AbstractItemInfo> extends BaseViewHolder<InfoClass> {

    protected CommonSelectCompanyViews toggleViews;

    public CompanyToggleViewHolder(View itemView) {
        super(itemView);
        toggleViews = new CommonSelectCompanyViews(itemView);
        toggleViews.toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToggleButton button = (ToggleButton) v;
                boolean isChecked = button.isChecked();
                // Uses the item from the latest bindInfo, so the row must be bound before it can
                // be tapped; the item is updated before the event is posted.
                info.setSelected(isChecked);
                HolderRegistry.getSharedHolder().post(new ChoiceItemSelectEvent(isChecked, info.getValue()));
            }
        });
    }

    private InfoClass info;

    @Override
    public void bindInfo(InfoClass info) {
        this.info = info;
        this.toggleViews.nameTextView.setText(info.getTitle());
        this.toggleViews.toggleButton.setChecked(info.getSelected());
    }

}
