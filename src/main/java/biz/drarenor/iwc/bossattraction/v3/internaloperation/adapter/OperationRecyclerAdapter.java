/*
 * Lets a drag gesture reorder rows. The map from item info classes to view type numbers goes
 * straight to FactoryAdapter, and each onItemMove callback hands its from and to positions on to
 * moveItem.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.adapter;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.ui.touch.OnItemMoveListener;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;

import java.util.Map;

public class OperationRecyclerAdapter extends FactoryAdapter<ItemInfo> implements OnItemMoveListener {
    public OperationRecyclerAdapter(Context context, Map<Class<?>, Integer> itemInfoViewHolderMap) {
        super(context, itemInfoViewHolderMap);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        moveItem(fromPosition, toPosition);
    }
}
