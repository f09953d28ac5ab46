/*
 * Recycler view holder for child rows that listens for its bound item's checked changes.
 */
package biz.drarenor.iwc.core.factory_recyclerview;

import android.view.View;

import biz.drarenor.iwc.core.adapter.viewinfo.EnabledListener;
import biz.drarenor.iwc.core.factory_recyclerview.info.ChildItemInfo;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;

public abstract class ChildItemViewHolder<V extends ChildItemInfo> extends FactoryViewHolder implements EnabledListener {

    public V item;

    public ChildItemViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bind(ItemInfo item) {
        bindItem((V) item);
    }

    public void bindItem(V item) {
        // A recycled holder first detaches from its old item, only if that item still points here,
        // so the old item stops driving this view.
        if (this.item != null && this.item != item && this.item.listener == this) {
            this.item.setListener(null);
        }
        this.item = item;
        item.setListener(this);
        onBindItem(item);
        // Pushes the current state once; the listener fires only on later changes.
        onEnabledChanged(item.isChecked());
    }

    protected abstract void onBindItem(V item);

}
