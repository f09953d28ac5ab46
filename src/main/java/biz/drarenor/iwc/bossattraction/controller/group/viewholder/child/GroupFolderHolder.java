/*
 * Folder title row for an expandable item: it shows the item's text and an open or closed folder
 * icon, and toggles expansion on tap only when the item has children. The bound item is kept in a
 * field so the click listener can read its current expanded state.
 */
package biz.drarenor.iwc.bossattraction.controller.group.viewholder.child;

import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.group.viewholder.item.TextItem;
import biz.drarenor.iwc.bossattraction.controller.group.viewholder.header.GroupHomeTitleViews;
import biz.drarenor.iwc.core.adapter.viewholder.InfoHolder;

public class GroupFolderHolder extends InfoHolder<TextItem> {

    private GroupHomeTitleViews views;

    public GroupFolderHolder(View itemView) {
        super(itemView);
        views = new GroupHomeTitleViews(itemView);
    }

    /**
     * Set on every bind; the click listener reads it, so clicks act on the item bound most
     * recently.
     */
    private TextItem group;

    @Override
    protected void onBindInfo(TextItem group) {
        this.group = group;
        views.titleTextView.setText(group.getText());
        views.expandImageView.setImageResource(group.isExpanded() ? R.mipmap.group_folder_open : R.mipmap.group_folder_close);
        // With no children, the icon is hidden and the click listener is removed; the listener has
        // to be cleared because a holder may have had one set from an earlier bind.
        if (group.children.isEmpty()) {
            views.expandImageView.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
        } else {
            views.expandImageView.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(expandClickListener);
        }
    }

    private View.OnClickListener expandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The new state is the inverse of the bound item's state, and it is passed to the
            // inherited setChecked.
            final boolean checked = !group.isExpanded();
            setChecked(checked);
            // The icon is changed here right after the toggle, using the same open and closed
            // images as binding.
            views.expandImageView.setImageResource(checked ? R.mipmap.group_folder_open : R.mipmap.group_folder_close);
        }
    };
}
