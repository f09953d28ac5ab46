package biz.drarenor.iwc.bossattraction.v3.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.group.viewholder.child.GroupFolderHolder;
import biz.drarenor.iwc.bossattraction.v3.group.holder.EmptyListHolder;
import biz.drarenor.iwc.bossattraction.v3.group.holder.GroupActionHolder;
import biz.drarenor.iwc.bossattraction.v3.group.holder.GroupHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

/**
 * Adapter for the working circle list: group rows under section titles, the empty-filter tip and
 * the create-group button at the end.
 */
public class GroupListAdapter extends BaseInfoAdapter {

    private LayoutInflater inflater;

    public GroupListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The types are the ones MemberItem, SelectableItemInfo(.., 1), the section TextItem and
        // GroupIdItem report.
        switch (viewType) {
            // A holder is chosen by the number alone, so each item class must report exactly one
            // of these types. Type 8 is the tip shown when a filter leaves no groups.
            case 0:
                return new GroupHolder(inflater.inflate(R.layout.group_list_item, parent, false));
            case 1:
                return new GroupActionHolder(inflater.inflate(R.layout.common_add_button_item_bg_blueff_text_white, parent, false));
            case 7:
                // Same holder and layout as type 7 in SelectGroupAdapter, so folder titles look
                // alike in both lists.
                return new GroupFolderHolder(inflater.inflate(R.layout.group_home_title_item_layout, parent, false));
            case 8:
                return new EmptyListHolder(inflater.inflate(R.layout.group_filter_list_empty_item, parent, false));
            // Only the types listed here get a holder, so a new item type needs its own case.
            default:
                return null;
        }
    }
}
