/*
 * RecyclerView adapter over a list of item infos whose rows come from a pluggable provider.
 * getItemViewType maps each item's getItemClass to a view type through the provider,
 * onCreateViewHolder asks the same provider to build a holder for that type, and onBindViewHolder
 * hands the item at that position to the holder's bind. The second constructor builds the
 * reflective provider from a class-to-layout map.
 */
package biz.drarenor.iwc.core.factory_recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;
import biz.drarenor.iwc.core.factory_recyclerview.info.ViewHolderProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FactoryAdapter<T extends ItemInfo> extends RecyclerView.Adapter {
    private final List<T> items = new ArrayList<>();

    private LayoutInflater inflater;
    private ViewHolderProvider provider;

    public FactoryAdapter(Context context, ViewHolderProvider viewHolderProvider)
    {
        this.inflater = LayoutInflater.from(context);
        this.provider = viewHolderProvider;
    }

    public FactoryAdapter(Context context, Map<Class<?>, Integer> layoutIds) {
        this(context, new ReflectiveViewHolderProvider(layoutIds));
    }

    /**
     * Returns the live list; changes made through it are not reported to the view.
     */
    public List<T> getItems() {
        return items;
    }

    public int getViewType(Class<?> clazz) {
        return provider.getViewType(clazz);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's class must be registered with the provider; the reflective provider returns
        // -1 otherwise.
        return provider.getViewType(items.get(position).getItemClass());
    }

    public FactoryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return provider.createViewHolder(inflater, parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(FactoryViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FactoryViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Does not notify the view, so the caller must call a notify method after adding.
     */
    public void addItem(T item) {
        synchronized (items) {
            items.add(item);
        }
    }

    public void addItems(List<T> reports) {
        synchronized (items) {
            items.addAll(reports);
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        synchronized (items) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void moveItem(int fromPosition, int toPosition) {
        synchronized (items) {
            // Swaps the two entries, then reports the change as a move.
            Collections.swap(items, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
    }
}
