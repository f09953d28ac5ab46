/*
 * Base RecyclerView adapter that holds a list of items, a selected index and a set of selection
 * listeners. setSelectedPosition stores the new index and notifies every listener through one of
 * two dispatch methods, chosen by whether that index was already selected. A read-write lock
 * guards the listener list: dispatch and lookup take the read lock, and add and remove take the
 * write lock. Subclasses supply the item count and the view binding.
 */
package biz.drarenor.iwc.bossattraction.ui.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class ItemSelectAdapter<VH extends RecyclerView.ViewHolder, T>
        extends RecyclerView.Adapter<VH> {

    /**
     * Replaced wholesale by setItems, which keeps the caller's list and does not notify the view.
     */
    protected List<T> items = new ArrayList<>();
    /**
     * Starts at 0 even when items is empty, so getSelectedItem on an empty list throws from
     * List.get.
     */
    protected int selectedPosition = 0;
    protected List<SelectionListener> listeners = new ArrayList<>();

    protected ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public ItemSelectAdapter() {
        super();
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        // Indices at or past getItemCount are ignored, and no listener is notified.
        if (position >= getItemCount())
            return;

        // Re-selecting the current index goes to onItemSelected, and moving to a different index
        // goes to onItemUpdated. For example, with 2 selected, a call with 2 gives
        // onItemSelected(2, item), and a call with 3 gives onItemUpdated(3, item).
        boolean selected = selectedPosition == position;
        selectedPosition = position;

        if (selected)
            dispatchItemSelected(position, getItem(position));
        else
            dispatchItemUpdated(position, getItem(position));
    }

    public T getSelectedItem() {
        return getItem(getSelectedPosition());
    }

    public void refresh() {
        // Rebinds every row without a structural change, for example after selectedPosition moves.
        notifyItemRangeChanged(0, getItemCount());
    }

    private void dispatchItemUpdated(int position, T t) {
        try {
            lock.readLock().lock();
            for (SelectionListener listener : listeners) {
                listener.onItemUpdated(position, t);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    private void dispatchItemSelected(int position, T t) {
        try {
            lock.readLock().lock();
            for (SelectionListener listener : listeners) {
                listener.onItemSelected(position, t);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    public boolean hasListener(SelectionListener listener)
    {
        try {
            lock.readLock().lock();
            return listeners.contains(listener);
        }
        finally {
            lock.readLock().unlock();
        }
    }

    public void addListener(SelectionListener listener)
    {
        try {
            lock.writeLock().lock();
            listeners.add(listener);
        }
        finally {
            lock.writeLock().unlock();
        }
    }

    public void removeListener(SelectionListener listener)
    {
        try {
            lock.writeLock().lock();
            listeners.remove(listener);
        }
        finally {
            lock.writeLock().unlock();
        }
    }

    public interface SelectionListener<T> {
        void onItemUpdated(int position, T t);
        void onItemSelected(int position, T t);
    }
}
