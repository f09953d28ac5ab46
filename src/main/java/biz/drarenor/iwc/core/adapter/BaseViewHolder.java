package biz.drarenor.iwc.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one BaseInfoAdapter row. The adapter calls bindRow with the row's item, which goes to
 * bindInfo; by default that hands the item to bind and bindData, and where a subclass's bindInfo
 * does not hand it on, bindRow does, so a subclass shows the item by overriding whichever of the
 * three it uses.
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
     * Set only by the base bindInfo, so bindRow can tell whether an overriding bindInfo already
     * passed the item on; without it an override that skips super would leave bind and bindData
     * uncalled.
     */
    private boolean handedOn;

    public final void bindRow(T info) {
        // Cleared on each call, since one holder is bound again for other rows.
        handedOn = false;
        bindInfo(info);
        if (!handedOn) {
            bind(info);
            bindData(info);
        }
    }

    /**
     * Called on every (re)bind, so the row must set all the state it shows.
     */
    protected void bindInfo(T info) {
        handedOn = true;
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
