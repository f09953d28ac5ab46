/*
 * Builds chip rows for a RecyclerView. The context's inflater is taken once in the constructor.
 * Each holder created for view type 0 gets a data_category_layout view plus the item type and
 * count given to the adapter, so every chip row shares those two values.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.viewholder.ChipViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class DataCategoryAdapter extends BaseInfoAdapter {


    private LayoutInflater layoutInflater;
    private int itemType;
    private int itemCount;

    public DataCategoryAdapter(Context context, int itemType, int itemCount) {
        this.layoutInflater = LayoutInflater.from(context);
        this.itemType = itemType;
        this.itemCount = itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 0:
                // Inflating with attachToRoot false gives the view the parent's layout params but
                // leaves attaching it to the RecyclerView.
                return new ChipViewHolder(layoutInflater.inflate(R.layout.data_category_layout, parent, false), itemType, itemCount);
            default:
                return null;
        }
    }

}
