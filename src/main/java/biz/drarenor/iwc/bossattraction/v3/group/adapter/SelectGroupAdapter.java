/*
 * Turns the group picker's view types into holders: type 0 a selectable group row, 1 an expired
 * group row and 7 the folder title, with the same layout and holder the working circle list uses
 * for 7. The base adapter holds the items and their order.
 */
package biz.drarenor.iwc.bossattraction.v3.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.group.viewholder.child.GroupFolderHolder;
import biz.drarenor.iwc.bossattraction.v3.group.holder.MemberHolder;
import biz.drarenor.iwc.bossattraction.v3.group.holder.SelectGroupHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

/**
 * Adapter for the group picker: selectable groups, then the expired groups under a folder title.
 */
public class SelectGroupAdapter extends BaseInfoAdapter {

    private LayoutInflater inflater;

    public SelectGroupAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A number with no case here reaches default and gets no holder, so every item type shown in
     * the picker needs an entry.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The types are the ones CurrentMemberItem, MemberSummaryItem and the folder TextItem
        // report.
        switch (viewType) {
            case 0:
                return new SelectGroupHolder(inflater.inflate(R.layout.select_group_list_item, parent, false));
            case 1:
                // Expired groups get MemberHolder and their own layout, not the selectable row, so
                // they look different from groups that can be picked.
                return new MemberHolder(inflater.inflate(R.layout.select_group_expired_item, parent, false));
            case 7:
                return new GroupFolderHolder(inflater.inflate(R.layout.group_home_title_item_layout, parent, false));
            default:
                return null;
        }
    }
}
