/*
 * Creates row holders for choice lists from the view type each item reports: plain text rows for
 * type 1 and title-and-toggle rows for type 2.
 */
package biz.drarenor.iwc.bossattraction.controller.list.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.list.holder.ChoiceViewHolder;
import biz.drarenor.iwc.bossattraction.controller.list.holder.TextItemViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class ChoiceListAdapter extends BaseInfoAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // These numbers must match what the items return, 1 for TextItemInfo and 2 for
        // AbstractItemInfo. Any other type gets null, so the adapter should hold only those items.
        switch (viewType) {
            case 1: { // TextItemInfo
                View view = inflater.inflate(R.layout.common_list_item_small, parent, false);
                return new TextItemViewHolder(view);
            }
            case 2: { // AbstractItemInfo
                View view = inflater.inflate(R.layout.common_choice_layout, parent, false);
                return new ChoiceViewHolder(view);
            }
            default: {
                return null;
            }
        }

    }

}
