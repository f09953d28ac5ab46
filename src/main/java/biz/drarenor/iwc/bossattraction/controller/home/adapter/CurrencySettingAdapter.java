/*
 * Backs a RecyclerView of currency rate rows plus an add-button row, with BaseInfoAdapter holding
 * the item list. Rate rows report clicks to this adapter, which forwards them to the Callback
 * given in the constructor. Drag moves arrive through onItemMove and reorder the list with
 * moveItem, while drag start and end from each rate row are relayed to an optional
 * DragStateListener. setEditable pushes one edit flag into every selectable item and then redraws
 * the whole list.
 */
package biz.drarenor.iwc.bossattraction.controller.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.currency.LayoutHolder;
import biz.drarenor.iwc.bossattraction.controller.currency.RateItem;
import biz.drarenor.iwc.bossattraction.controller.currency.RateViewHolder;
import biz.drarenor.iwc.bossattraction.controller.list.item.SelectableItemInfo;
import biz.drarenor.iwc.bossattraction.controller.currency.settings.CurrencySettingViewHolder;
import biz.drarenor.iwc.bossattraction.ui.touch.DragStateListener;
import biz.drarenor.iwc.bossattraction.ui.touch.ItemMoveCallback;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;

public class CurrencySettingAdapter extends BaseInfoAdapter implements RateViewHolder.RateItemListener,
        ItemMoveCallback.OnItemMoveListener, DragStateListener {

    private LayoutHolder settings;
    private Callback callback;
    private LayoutInflater inflater;

    /**
     * Stays null until setListener is called, which is why both drag methods check it before
     * relaying.
     */
    private DragStateListener listener;

    /**
     * Starts false, so a first call to setEditable(false) returns at once without touching any
     * item.
     */
    private boolean editable = false;

    public CurrencySettingAdapter(Context context, Callback callback) {
        this.settings = new LayoutHolder(context);
        this.callback = callback;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 builds a rate row wired to this adapter for clicks and touch, type 1 builds
        // the add-button row, and any other type returns null.
        switch (viewType) {
            case 0:
                RateViewHolder rateViewHolder = new RateViewHolder(
                        inflater.inflate(R.layout.currency_setting_item, parent, false), this);
                // Registering the adapter as the row's touch listener is what routes the row's
                // drag start and end into onDragStart and onDragEnd below.
                rateViewHolder.setTouchListener(this);
                return rateViewHolder;
            case 1:
                return new CurrencySettingViewHolder(
                        inflater.inflate(R.layout.common_add_button_item_pink79, parent, false));
        }
        return null;
    }

    @Override
    public void onItemClick(ExchangeRate rate) {
        callback.onItemChanged(rate);
    }

    @Override
    public void onPositionClick(int position) {
        callback.onPositionChanged(position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Called on each step of a drag, so the list order follows the finger as the row passes
        // others.
        moveItem(fromPosition, toPosition);
    }

    @Override
    public void onDragStart(RecyclerView.ViewHolder holder) {
        if (listener != null) {
            listener.onDragStart(holder);
        }
    }

    @Override
    public void onDragEnd(RecyclerView.ViewHolder holder) {
        if (listener != null) {
            listener.onDragEnd(holder);
        }
    }

    public void setEditable(boolean editable) {
        // An unchanged flag returns early, which skips a full notifyDataSetChanged redraw.
        if (this.editable == editable) {
            return;
        }

        this.editable = editable;
        // RateItem and SelectableItemInfo entries both take the flag as their selected state;
        // items of any other kind are left as they are.
        for (Object object : getItems()) {
            if (object instanceof RateItem) {
                RateItem viewItem = (RateItem) object;
                viewItem.setSelected(this.editable);
            } else if (object instanceof SelectableItemInfo) {
                SelectableItemInfo viewItem = (SelectableItemInfo) object;
                viewItem.setSelected(this.editable);
            }
        }
        // A full refresh is used because the selected state of every row may have changed.
        notifyDataSetChanged();
    }

    public void setListener(DragStateListener listener) {
        this.listener = listener;
    }

    /**
     * Receives rate-row events: onItemChanged gets the clicked ExchangeRate and onPositionChanged
     * gets the clicked row position.
     */
    public interface Callback {

        void onPositionChanged(int position);

        void onItemChanged(ExchangeRate entity);
    }
}
