/*
 * Holds the toggle row that switches expired orders on or off. Binding copies the item's expanded
 * flag into the ToggleButton. A click posts a ShowHideExpiredOrderEvent with the new checked state
 * on the shared bus, for whatever listener rebuilds the list.
 */
package biz.drarenor.iwc.bossattraction.v3.orderlist.viewholder;

import android.view.View;
import android.widget.ToggleButton;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.v3.orderlist.event.ShowHideExpiredOrderEvent;
import biz.drarenor.iwc.bossattraction.v3.orderlist.item.ShowHideItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class ShowHideItemViewHolder extends BaseViewHolder<ShowHideItem> {

    private ToggleButton showHideToggle;

    public ShowHideItemViewHolder(View itemView) {
        super(itemView);
        showHideToggle = (ToggleButton) itemView.findViewById(R.id.orderListShowHide_toggleButton);
        // The listener is attached once per holder, not per bind. It reads isChecked() at click
        // time, and by then the ToggleButton has already flipped its state, so the event carries
        // the new value.
        showHideToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowHideExpiredOrderEvent showHideExpiredOrderEvent = new ShowHideExpiredOrderEvent(showHideToggle.isChecked());
                HolderRegistry.getSharedHolder().post(showHideExpiredOrderEvent);
            }
        });
    }

    @Override
    public void bindInfo(ShowHideItem info) {
        // setChecked does not fire the click listener, so rebinding a recycled row posts no event.
        showHideToggle.setChecked(info.isExpanded());
    }
}
