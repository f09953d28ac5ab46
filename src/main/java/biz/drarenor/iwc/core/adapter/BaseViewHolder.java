package biz.drarenor.iwc.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one BaseInfoAdapter row. The adapter calls bindInfo with the row's item; by default
 * that hands the item to bind and bindData, so a subclass shows the item by overriding whichever
 * of the three it uses.
 */
public abstract class BaseViewHolder<T extends ItemInfo> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    protected String getString(int resId) {
        return getContext().getString(resId);
    }

    protected String getFormattedString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    /**
     * Called on every (re)bind, so the row must set all the state it shows.
     */
    protected void bindInfo(T info) {
        bind(info);
        bindData(info);
    }

    protected void bind(T info) {
    }

    protected void bindData(T info) {
    }

    /**
     * Called when the row's view is recycled; holders free what they hold for the view here.
     */
    protected void onRecycled() {
    }
}
