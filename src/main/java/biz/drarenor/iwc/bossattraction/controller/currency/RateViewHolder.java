/*
 * Binds a RateItem into one RecyclerView row showing name, value, time, flag and a remind icon. A
 * selected row shows a delete button and a drag handle, while an unselected row can be clicked.
 * Clicks are reported to the adapter passed to the constructor, used as a RateItemListener. A
 * touch down on the drag handle starts a drag through the DragStateListener given to
 * setTouchListener, and drag start and clear change the row background.
 */
package biz.drarenor.iwc.bossattraction.controller.currency;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.home.adapter.CurrencySettingAdapter;
import biz.drarenor.iwc.bossattraction.currency.filter.CurrencyManager;
import biz.drarenor.iwc.bossattraction.ui.touch.DragStateListener;
import biz.drarenor.iwc.bossattraction.ui.touch.DraggableHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;
import biz.drarenor.iwc.core.util.DisplayFormat;

import java.util.Date;

public class RateViewHolder extends BaseViewHolder<RateItem>
        implements View.OnTouchListener, DraggableHolder {

    private ExchangeRate item;
    private CurrencyItemViewHolder views;
    private DragStateListener touchListener;
    private RateItemListener callback;

    public RateViewHolder(View itemView, CurrencySettingAdapter callback) {
        super(itemView);
        views = new CurrencyItemViewHolder(itemView);
        this.callback = callback;
    }

    public void setTouchListener(DragStateListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void bind(RateItem item) {
        this.item = item.getItem();

        views.nameTextView.setText(this.item.getCurrencyName());
        views.priceTextView.setText(DisplayFormat.formatPlainByMagnitude(this.item.getCurrencyValue()));
        // The source date is taken as epoch milliseconds by new Date(long).
        views.timeTextView.setText(DisplayFormat.formatDateWithResource(getContext(),
                new Date(this.item.getSourceDate()), R.string.monthrevenue_select_data_time));
        bindFlag(views, this.item.getCurrencyCode());
        bindRemindIcon(views, item.isExisting());
        bindState(views, this.item, item.isSelected());
    }

    private void bindFlag(CurrencyItemViewHolder views, String code) {
        Drawable flag = CurrencyManager.getCurrencyFlag(this.getContext(), code);
        // INVISIBLE rather than GONE keeps the flag's space in the layout when no drawable is
        // found.
        if (flag == null){
            views.flagImageView.setVisibility(View.INVISIBLE);
        } else {
            views.flagImageView.setVisibility(View.VISIBLE);
            views.flagImageView.setImageDrawable(flag);
        }
    }

    private void bindRemindIcon(CurrencyItemViewHolder views, boolean isRemind) {
        // The light icon marks rates that already have an enabled threshold, as reported by
        // RateItem.isExisting.
        if (isRemind) {
            views.remindImageView.setImageResource(R.mipmap.icon_remind_light);
        } else {
            views.remindImageView.setImageResource(R.mipmap.icon_remind);
        }
    }

    private void bindState(CurrencyItemViewHolder views,
                           final ExchangeRate rate, boolean isSelected) {
        if (isSelected) {
            // Listeners from an earlier bind are cleared because a recycled row may have been
            // bound in the other state.
            views.rootView.setOnClickListener(null);
            views.deleteButton.setOnClickListener(null);
            views.deleteButton.setVisibility(View.VISIBLE);
            views.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects moves made by dragging
                    // since the bind.
                    callback.onPositionClick(getAdapterPosition());
                }
            });
            views.dragHandle.setVisibility(View.VISIBLE);
            views.dragHandle.setOnTouchListener(this);

            // Selected rows show only name, flag, delete button and drag handle.
            views.priceTextView.setVisibility(View.GONE);
            views.timeTextView.setVisibility(View.GONE);
            views.remindImageView.setVisibility(View.GONE);
        } else {
            // The rate is captured at bind time, so the click reports the rate this row was bound
            // to.
            views.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItemClick(rate);
                }
            });
            views.deleteButton.setVisibility(View.GONE);
            views.dragHandle.setVisibility(View.GONE);

            views.priceTextView.setVisibility(View.VISIBLE);
            views.timeTextView.setVisibility(View.VISIBLE);
            views.remindImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean canDropOn(RecyclerView.ViewHolder holder) {
        // Dropping is allowed only onto other rate rows.
        return holder instanceof RateViewHolder;
    }

    @Override
    public void onDragStarted() {
        itemView.setBackgroundColor(getContext().getResources().getColor(android.R.color.darker_gray));
    }

    @Override
    public void onDragCleared() {
        itemView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        // Only a down event with a listener set starts a drag and consumes the touch; anything
        // else returns false so the view handles it normally.
        if (action == MotionEvent.ACTION_DOWN) {
            if (touchListener != null) {
                touchListener.onDragStart(this);
                return true;
            }
        }
        return false;
    }

    public interface RateItemListener {
        void onPositionClick(int adapterPosition);
        void onItemClick(ExchangeRate rate);
    }
}
