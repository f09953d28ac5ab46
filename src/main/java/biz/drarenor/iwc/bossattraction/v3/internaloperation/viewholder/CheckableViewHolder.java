/*
 * Shows one snapshot setting row with a checkbox, a name and a drag handle, and reports user
 * actions as events on the shared holder. Clicking anywhere on the row is forwarded to the
 * checkbox, so every toggle goes through the checkbox listener and posts the new checked state
 * along with the bound item's source key. Pressing the drag handle posts this holder so a
 * subscriber can start the drag, and the DraggableHolder callbacks switch the row background while
 * dragging.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.viewholder;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.ui.touch.DraggableHolder;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.SnapshotSettingHolder;
import biz.drarenor.iwc.bossattraction.v3.event2.SnapshotSettingItemClickEvent;
import biz.drarenor.iwc.bossattraction.v3.event2.SnapshotSettingStartDragEvent;
import biz.drarenor.iwc.bossattraction.v3.items2.SelectableItem;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;

public class CheckableViewHolder extends FactoryViewHolder<SelectableItem> implements DraggableHolder {

    private SnapshotSettingHolder views;
    private SelectableItem item;

    public CheckableViewHolder(View itemView) {
        super(itemView);
        views = new SnapshotSettingHolder(itemView);

        // performClick toggles the checkbox and fires its own click listener, so a row click and a
        // checkbox click post the same event.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // transmit click event to checkbox
                views.checkBox.performClick();
            }
        });

        views.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked is read after the toggle, so the event carries the new state; item is
                // whatever the latest bind stored.
                HolderRegistry.getSharedHolder().post(new SnapshotSettingItemClickEvent(item.getSourceKey(), ((CheckBox)v).isChecked()));
            }
        });

        views.dragImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press starts a drag, and returning true consumes it; every
                // other touch action returns false.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    startDrag();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void startDrag() {
        // The holder itself is sent so that the subscriber can identify which row to drag.
        HolderRegistry.getSharedHolder().post(new SnapshotSettingStartDragEvent(CheckableViewHolder.this));
    }

    @Override
    public void bind(SelectableItem item) {
        this.item = item;
        // setChecked does not fire the OnClickListener, so binding a row posts no click event.
        views.checkBox.setChecked(item.isSelected());
        views.nameTextView.setText(item.getLabel(getContext()));
    }

    @Override
    public void onDragStarted() {
        // Gray highlight marks the row while it is being dragged.
        itemView.setBackgroundColor(getContext().getResources().getColor(android.R.color.darker_gray));
    }

    @Override
    public void onDragCleared() {
        // Restores the normal pressable background once the drag ends.
        itemView.setBackgroundResource(R.drawable.selector_bg_white_press_grey300);
    }

    @Override
    public boolean canDropOn(RecyclerView.ViewHolder dest) {
        // Any other holder is accepted as a drop target.
        return true;
    }

}
