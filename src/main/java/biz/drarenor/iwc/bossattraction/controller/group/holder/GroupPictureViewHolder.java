/*
 * Holds the picture row of a group list. The constructor looks up its views through
 * GroupPictureItemHolder. Bind leaves the EmptyItem unused, so the row shows whatever its layout
 * sets.
 */
package biz.drarenor.iwc.bossattraction.controller.group.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.controller.listitem.EmptyItem;
import biz.drarenor.iwc.bossattraction.controller.group.view.GroupPictureItemHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class GroupPictureViewHolder extends BaseViewHolder<EmptyItem> {

    private GroupPictureItemHolder holder;

    public GroupPictureViewHolder(View itemView) {
        super(itemView);
        holder = new GroupPictureItemHolder(itemView);
    }

    @Override
    public void bind(EmptyItem item) {

    }
}
