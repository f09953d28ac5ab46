package biz.drarenor.iwc.core.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter over a list of ItemInfo rows: each row's view type comes from the item, and the holder
 * made for that type binds it. Subclasses create the holders.
 */
public abstract class BaseInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<ItemInfo> items = new ArrayList<>();

    /**
     * This is the live list. Changes made through it are not reported to the RecyclerView.
     */
    public List<ItemInfo> getItems() {
        return items;
    }

    public ItemInfo getItem(int position) {
        return items.get(position);
    }

    /**
     * Replaces all rows and refreshes the list.
     */
    public void setItems(List<? extends ItemInfo> newItems) {
        synchronized (items) {
            items.clear();
            // A null list just empties the adapter.
            if (newItems != null) {
                items.addAll(newItems);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * No notify call is made here; callers refresh the list themselves.
     */
    public void addItem(ItemInfo item) {
        synchronized (items) {
            items.add(item);
        }
    }

    public void addItems(List<? extends ItemInfo> newItems) {
        synchronized (items) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        synchronized (items) {
            items.remove(position);
        }
        // Rows after the removed one each move up one position.
        notifyItemRemoved(position);
    }

    public void addAll(List<? extends ItemInfo> newItems) {
        addItems(newItems);
    }

    public void clear() {
        clearItems();
    }

    public void clearItems() {
        synchronized (items) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps the two rows (a drag moves one step at a time).
     */
    public void moveItem(int fromPosition, int toPosition) {
        synchronized (items) {
            Collections.swap(items, fromPosition, toPosition);
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item picks the view type, so the subclass's holder creation must handle every type
        // the items return.
        return items.get(position).getItemViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder the subclass creates must be a BaseViewHolder, or this cast throws.
        bindHolder((BaseViewHolder) holder, position);
    }

    @SuppressWarnings("unchecked")
    public void bindHolder(BaseViewHolder holder, int position) {
        holder.bindRow(items.get(position));
    }
}
