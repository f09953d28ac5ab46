/*
 * Row holder for the reorderable company settings list, showing each company's name. Clicking the
 * delete button posts a delete event with the row's adapter position. Touching the handle posts a
 * start-drag event that carries this holder. The DraggableHolder callbacks give drag feedback,
 * turning the background gray while dragging and transparent once cleared.
 */
package biz.drarenor.iwc.bossattraction.v3.collection.holder;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.ui.touch.DraggableHolder;
import biz.drarenor.iwc.bossattraction.v3.collection.event.DeleteCollectionEvent;
import biz.drarenor.iwc.bossattraction.v3.collection.event.StartDragCollectionEvent;
import biz.drarenor.iwc.bossattraction.v3.collection.item.CompanySettingItem;
import biz.drarenor.iwc.bossattraction.v3.collection.views.CompanyCollectionSettingViews;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class CompanySettingViewHolder extends BaseViewHolder<CompanySettingItem>
        implements DraggableHolder {

    private CompanyCollectionSettingViews views;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            postDelete();
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = MotionEventCompat.getActionMasked(event);
            // Only ACTION_DOWN starts a drag, so dragging begins on the first touch of the handle
            // without a long press. Returning true keeps the rest of that gesture on this view.
            if (action == MotionEvent.ACTION_DOWN) {
                postStartDrag();
                return true;
            }
            // Other actions are not consumed.
            return false;
        }
    };

    public CompanySettingViewHolder(View itemView) {
        super(itemView);

        views = new CompanyCollectionSettingViews(itemView);
        views.deleteButton.setOnClickListener(clickListener);
        views.handlerImageView.setOnTouchListener(touchListener);
    }

    @Override
    public void bind(CompanySettingItem item) {
        views.nameTextView.setText(item.getName());
    }

    private void postStartDrag() {
        HolderRegistry.getSharedHolder()
                .post(new StartDragCollectionEvent(CompanySettingViewHolder.this));
    }

    private void postDelete() {
        // The position is read at click time, not at bind time, so it reflects any moves made
        // since the row was bound.
        HolderRegistry.getSharedHolder()
                .post(new DeleteCollectionEvent(getAdapterPosition()));
    }

    @Override
    public void onDragStarted() {
        itemView.setBackgroundResource(android.R.color.darker_gray);
    }

    @Override
    public void onDragCleared() {
        itemView.setBackgroundResource(R.color.transparent);
    }

    @Override
    public boolean canDropOn(RecyclerView.ViewHolder target) {
        // Every target is accepted, so a dragged row may be dropped over any other row.
        return true;
    }
}
