/*
 * Shows one group in a group picker and switches the session to it on selection. bindInfo stores
 * the entity, fills the name and avatar, and checks the radio button for the current group. Taps
 * on the mask view and on the radio button run the same handler. An expired group goes to the
 * upgrade paths. Any other group becomes current, and SelectGroupFinish is posted.
 */
package biz.drarenor.iwc.bossattraction.v3.group.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.action.ShowUpgradeTipAction;
import biz.drarenor.iwc.bossattraction.controller.group.viewholder.GroupPictureAvatar;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.resources.SessionManager.SessionType;
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType;
import biz.drarenor.iwc.bossattraction.v3.items.CurrentMemberItem;
import biz.drarenor.iwc.bossattraction.v3.viewholder.SelectGroupItemViewHolder;
import biz.drarenor.iwc.bossattraction.widget.UpgradeDialog;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.imagehandler.ImageHandlerFactory;

public class SelectGroupHolder extends BaseViewHolder<CurrentMemberItem> {
    private SelectGroupItemViewHolder views;
    private GroupEntity entity;

    public SelectGroupHolder(View itemView) {
        super(itemView);
        views = new SelectGroupItemViewHolder(itemView);

        views.maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens before the first bind.
                if (entity == null) {
                    return;
                }

                if (entity.isExpired()) {
                    // The creator of an expired group gets the upgrade tip on the bus, and other
                    // members get the local upgrade dialog. Either way no switch happens.
                    if (entity.getCreateUser().equals(AppManager.getUserProfileModule().getUserInfoId())) {
                        HolderRegistry.getSharedHolder().post(new ShowUpgradeTipAction(2));
                    } else {
                        UpgradeDialog.createUpgradeDialog(getContext()).show();
                    }

                    return;
                }

                // Switching to another group resets the unread counts
                if (!SessionManager.getInstance().getCurrentUser().getGroupUuid().equals(entity.getGroupUuid())) {
                    SessionManager.getInstance().removeCounts(SessionType.InternalOperation);
                    SessionManager.getInstance().removeCounts(SessionType.WorkingCircle);
                }

                // The session is switched before SelectGroupFinish is posted, so anything reacting
                // to that value already sees the new current group.
                SessionManager.getInstance().switchUser(entity.getGroupUuid());
                HolderRegistry.getSharedHolder().post(new ValueHolder(GroupEventType.SelectGroupFinish));
            }
        });

        views.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards to the mask view so both views share one selection path. The radio
                // button's own checked state is set only by bindInfo.
                views.maskView.performClick();
            }
        });
    }

    @Override
    public void bindInfo(CurrentMemberItem data) {
        entity = data.getMember();
        views.nameText.setText(data.getName());
        views.radioButton.setChecked(data.isCurrentUser());

        ImageHandlerFactory.getHandler().load(getContext(), new GroupPictureAvatar(views.groupImage, data.getLoginName(), data.getJoinTime()));
    }
}
