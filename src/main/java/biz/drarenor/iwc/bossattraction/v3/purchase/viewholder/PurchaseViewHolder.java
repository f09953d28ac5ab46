/*
 * Binds a PurchaseItem to a selectable row and turns a tap on the row or on its checkbox into a
 * bus event. A check that would pass the limit posts ShowReachLimitDialog; any other tap posts a
 * RetainMemberClickEvent with the item's subtitle and its new state. The bound item is kept in a
 * field so the shared listener can read its current flags.
 */
package biz.drarenor.iwc.bossattraction.v3.purchase.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.group.GroupMemberAvatar;
import biz.drarenor.iwc.bossattraction.v3.purchase.event.PurchaseEvent;
import biz.drarenor.iwc.bossattraction.v3.purchase.event.RetainMemberClickEvent;
import biz.drarenor.iwc.bossattraction.v3.purchase.holder.RetainMemberSelectViews;
import biz.drarenor.iwc.bossattraction.v3.purchase.model.PurchaseItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.imagehandler.ImageHandlerFactory;

public class PurchaseViewHolder extends BaseViewHolder<PurchaseItem> {

    private RetainMemberSelectViews views;

    private PurchaseItem item;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps that arrive before the first bind.
            if (item == null) {
                return;
            }

            // A checkbox toggles itself before its click listener runs, so both branches set its
            // state explicitly from the item's flag, and a row tap and a checkbox tap end the same
            // way.
            boolean oldChecked = item.isChecked();
            // Only a new check is blocked at the limit; unchecking is always allowed.
            if (!oldChecked && item.isReachedLimit()) {
                views.checkBox.setChecked(oldChecked);
                showReachLimitDialog();
                return;
            }

            views.checkBox.setChecked(!oldChecked);
            // The new state leaves this holder only through the posted event.
            sendCheckedChange(!oldChecked);
        }
    };

    public PurchaseViewHolder(View itemView) {
        super(itemView);

        views = new RetainMemberSelectViews(itemView);

        itemView.setOnClickListener(clickListener);
        views.checkBox.setOnClickListener(clickListener);
    }

    private void showReachLimitDialog() {
        HolderRegistry.getSharedHolder().post(new ValueHolder(PurchaseEvent.ShowReachLimitDialog));
    }

    private void sendCheckedChange(boolean checked) {
        HolderRegistry.getSharedHolder().post(new RetainMemberClickEvent(item.getSubtitle(), checked));
    }

    @Override
    public void bind(PurchaseItem item) {
        this.item = item;

        views.checkBox.setChecked(item.isChecked());
        views.nameText.setText(item.getTitle());
        // A disabled item disables both the row and the checkbox, so neither one reaches the click
        // listener.
        itemView.setEnabled(item.isEnabled());
        views.checkBox.setEnabled(item.isEnabled());

        ImageHandlerFactory.getHandler().load(getContext(),
                new GroupMemberAvatar(views.imageView, item.getImageUrl(), 0L));
    }

}
