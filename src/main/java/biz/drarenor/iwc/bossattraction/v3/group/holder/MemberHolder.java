/*
 * Shows a group summary row whose only tap action leads to an upgrade. bindInfo stores the group
 * entity and fills the name, title and avatar. The click listener set in the constructor reads
 * that stored entity: the group's creator gets an upgrade tip posted, and anyone else sees an
 * upgrade dialog. setVisible hides or shows the whole row layout.
 */
package biz.drarenor.iwc.bossattraction.v3.group.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.ShowUpgradeTipAction;
import biz.drarenor.iwc.bossattraction.controller.group.viewholder.GroupPictureAvatar;
import biz.drarenor.iwc.bossattraction.v3.items.MemberSummaryItem;
import biz.drarenor.iwc.bossattraction.v3.viewholder.SelectGroupExpiredItemViewHolder;
import biz.drarenor.iwc.bossattraction.widget.UpgradeDialog;
import biz.drarenor.iwc.core.adapter.viewholder.ViewInfoHolder;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.imagehandler.ImageHandlerFactory;

public class MemberHolder extends ViewInfoHolder<MemberSummaryItem> {
    private GroupEntity entity;
    private SelectGroupExpiredItemViewHolder views;

    public MemberHolder(View itemView) {
        super(itemView);
        views = new SelectGroupExpiredItemViewHolder(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No expiry or null check is made here. The branch depends only on whether the
                // group's create user matches the signed-in user's info id.
                if (entity.getCreateUser().equals(AppManager.getUserProfileModule().getUserInfoId())) {
                    HolderRegistry.getSharedHolder().post(new ShowUpgradeTipAction(2));
                } else {
                    UpgradeDialog.createUpgradeDialog(getContext()).show();
                }
            }
        });
    }

    @Override
    public void setVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so a hidden row also gives up its space in the layout.
        views.rootLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindInfo(MemberSummaryItem data) {
        entity = data.getMember();
        views.nameText.setText(data.getMemberName());
        views.versionText.setText(data.getTitleText(getContext()));
        // The avatar is keyed by the member e-mail and join time.
        ImageHandlerFactory.getHandler().load(getContext(), new GroupPictureAvatar(views.groupImage, data.getMemberEmail(), data.getJoinTime()));
    }
}
