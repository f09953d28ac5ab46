/*
 * Builds rows for the reorderable company settings list and applies item moves to the list kept by
 * the base adapter.
 */
package biz.drarenor.iwc.bossattraction.v3.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.ui.touch.OnItemMoveListener;
import biz.drarenor.iwc.bossattraction.v3.collection.holder.CompanySettingViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class CompanySettingAdapter extends BaseInfoAdapter implements OnItemMoveListener {

    private LayoutInflater inflater;

    public CompanySettingAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0, which CompanySettingItem always reports, is the only case inflated; any other
        // type returns null.
        switch (viewType) {
            case 0: {
                return new CompanySettingViewHolder(
                        inflater.inflate(R.layout.company_list_setting_item, parent, false));
            }
        }
        return null;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Reorders the data by passing both positions unchanged to the base adapter's moveItem.
        moveItem(fromPosition, toPosition);
    }
}
