/*
 * Title row with an edit link that is visible and clickable only while its toggle item is checked;
 * tapping the link posts a GroupEditClickEvent on the shared holder.
 */
package biz.drarenor.iwc.bossattraction.controller.group.viewholder.child;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.controller.group.event.GroupEditClickEvent;
import biz.drarenor.iwc.bossattraction.controller.group.viewholder.item.ToggleItem;
import biz.drarenor.iwc.bossattraction.controller.group.viewholder.header.GroupHomeTitleEditViews;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class GroupHomeTitleEditHolder extends BaseViewHolder<ToggleItem> implements View.OnClickListener {

    private GroupHomeTitleEditViews views;

    public GroupHomeTitleEditHolder(View itemView) {
        super(itemView);
        this.views = new GroupHomeTitleEditViews(itemView);
    }

    @Override
    public void bindInfo(ToggleItem item) {
        views.titleTextView.setText(item.getText());
        if (item.getChecked()) {
            views.editTextView.setVisibility(View.VISIBLE);
            views.editTextView.setOnClickListener(this);
        } else {
            // The listener is cleared when the link is hidden, because a holder may still have it
            // set from an earlier checked item.
            views.editTextView.setOnClickListener(null);
            views.editTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the edit text registers this listener; the id check keeps any other view from
        // posting the event.
        if (v.getId() == views.editTextView.getId()) {
            HolderRegistry.getSharedHolder().post(new GroupEditClickEvent());
        }
    }
}
