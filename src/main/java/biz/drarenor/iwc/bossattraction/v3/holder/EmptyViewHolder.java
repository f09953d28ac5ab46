/*
 * Fills list positions that need a row but no data: bind ignores its item, so the row keeps
 * whatever the inflated layout shows.
 */
package biz.drarenor.iwc.bossattraction.v3.holder;

import android.view.View;

import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;

public class EmptyViewHolder extends FactoryViewHolder<ItemInfo> {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(ItemInfo item) {
        // do nothing
    }

}
