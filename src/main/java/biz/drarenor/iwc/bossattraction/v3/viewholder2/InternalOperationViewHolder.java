/*
 * Recycler row for an InternalGroupItem that shows only the group's avatar and posts a
 * GroupClickEvent with the group uuid when the row is tapped. The click listener is set once in
 * the constructor and reads the item field, so after the row is recycled and rebound it reports
 * the newly bound item's uuid.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder2;

import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.controller.group.viewholder.GroupPictureAvatar;
import biz.drarenor.iwc.bossattraction.v3.item2.InternalGroupItem;
import biz.drarenor.iwc.bossattraction.v3.operation.GroupClickEvent;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;
import biz.drarenor.iwc.core.ui.widget.CircleImageView.CircleImageView;
import biz.drarenor.iwc.imagehandler.ImageHandlerFactory;

public class InternalOperationViewHolder extends FactoryViewHolder<InternalGroupItem> {
    private InternalGroupItem item;
    private CircleImageView groupImageView;

    public InternalOperationViewHolder(View itemView) {
        super(itemView);

        groupImageView = (CircleImageView)itemView.findViewById(R.id.combinedInternalOperation_groupImageView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HolderRegistry.getSharedHolder().post(new GroupClickEvent(item.getGroupCode()));
            }
        });
    }

    @Override
    public void bind(InternalGroupItem item) {
        this.item = item;

        // The avatar loader gets the item's photo value and photo timestamp; getGroupName yields
        // an empty string rather than null when there is no photo.
        ImageHandlerFactory.getHandler().load(getContext(), new GroupPictureAvatar(groupImageView, item.getGroupName(), item.getGroupId()));
    }
}
