/*
 * Recycler view holder for group rows: bind casts the item to the group type, stores it, then
 * calls the subclass's onBindItem.
 */
package biz.drarenor.iwc.core.factory_recyclerview;

import android.view.View;

import biz.drarenor.iwc.core.factory_recyclerview.info.GroupItemInfo;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;

public abstract class CheckableViewHolder<V extends GroupItemInfo> extends FactoryViewHolder{

    protected V item;

    public CheckableViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bind(ItemInfo item) {
        bindItem((V) item);
    }

    public void bindItem(V item) {
        this.item = item;
        onBindItem( item);
    }

    /**
     * Only valid after a bind; changing the group cascades to its children.
     */
    protected void setChecked(boolean checked) {
        item.setChecked(checked);
    }

    protected abstract void onBindItem(V item);
}
