/*
 * Fills the empty-list row of a group filter list: the constructor finds the text view once, and
 * bindInfo writes the item's getGroupId value into it, so each rebinding of a recycled row
 * replaces the earlier text.
 */
package biz.drarenor.iwc.bossattraction.v3.group.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.items.GroupIdItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class EmptyListHolder extends BaseViewHolder<GroupIdItem> {
    private TextView emptyText;

    public EmptyListHolder(View itemView) {
        super(itemView);
        emptyText = (TextView) itemView.findViewById(R.id.groupFilterListEmpty_emptyTextView);
    }

    @Override
    public void bindInfo(GroupIdItem data) {
        emptyText.setText(data.getGroupId());
    }
}
