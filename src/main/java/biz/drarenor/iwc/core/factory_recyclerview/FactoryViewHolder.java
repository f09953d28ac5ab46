package biz.drarenor.iwc.core.factory_recyclerview;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;

/**
 * An Recycler View Holder which contain a view for one item of a Recycler View.
 *
 * To use these: declare this view holder class, prefer suffixed by 'ViewHolder'.
 *
 * Then implement the following methods:
 *
 * 1. having a constructor which takes a View as single parameter.
 * Normally pass 'itemView' as the only argument to super's constructor should suffice.
 *
 * 2. override 'bind' method.
 *
 */
public abstract class FactoryViewHolder<T extends ItemInfo> extends RecyclerView.ViewHolder {
    /**
     * Taken from the item view once in the constructor, so the helpers below never need a parent
     * reference.
     */
    private Context context;

    /**
     * Kept because ReflectiveViewHolderProvider looks this constructor up by reflection.
     */
    @Keep
    public FactoryViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    protected Context getContext() {
        return context;
    }

    protected String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Arguments fill the resource's format placeholders in order, as in String.format.
     */
    protected String getFormattedString(int resId, Object ... args) {
        return getContext().getString(resId, args);
    }

    /**
     * Called on every rebind of a recycled holder, so it must overwrite all state shown in the
     * view.
     */
    public abstract void bind(T item);

}
