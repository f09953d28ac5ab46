/*
 * Binds one group to a row of the group list and turns taps on that row into session changes and
 * bus posts. The constructor builds the child views, the popup menu and every listener once. Later
 * bindInfo calls only swap the item and entity those listeners read, so a recycled row always acts
 * on the group it shows at that moment. Plain taps enter the group, long taps offer pin or unpin,
 * the join and refuse buttons answer an invite, and the setting icon opens the group detail
 * screen. All results leave the holder as objects posted to HolderRegistry's shared holder.
 */
package biz.drarenor.iwc.bossattraction.v3.group.holder;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.AnswerGroupInviteRequest;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.action.ShowUpgradeTipAction;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.controller.group.GroupDetailFragment;
import biz.drarenor.iwc.bossattraction.controller.group.event.GroupEditAction;
import biz.drarenor.iwc.bossattraction.controller.group.viewholder.GroupPictureAvatar;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.resources.SessionManager.SessionType;
import biz.drarenor.iwc.bossattraction.v3.event.GroupListLoneClickEvent;
import biz.drarenor.iwc.bossattraction.v3.items.MemberItem;
import biz.drarenor.iwc.bossattraction.v3.viewholder.GroupListItemViewHolder;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.InternalOperationFragment;
import biz.drarenor.iwc.bossattraction.widget.UpgradeDialog;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.imagehandler.ImageHandlerFactory;

public class GroupHolder extends BaseViewHolder<MemberItem> {
    /**
     * The group shown by this row; null until the first bindInfo call. The click listener and the
     * setting listener check it for null before use.
     */
    private GroupEntity entity;
    private GroupListItemViewHolder views;
    /**
     * The bound item itself, kept because the long-click handler reads its isOwner flag.
     */
    private MemberItem group;
    /**
     * Built once in the constructor and anchored to the group image, so the popup opens next to
     * the avatar.
     */
    private PopupMenu popupMenu;

    public GroupHolder(View itemView) {
        super(itemView);
        views = new GroupListItemViewHolder(itemView);
        setupPopupMenu();

        // A tap on a group does one of three things: nothing, the upgrade paths, or entering the
        // group.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unbound row or an inactive group, which shows the verify layout instead,
                // ignores plain taps.
                if (entity == null || !entity.isActive()) {
                    return;
                } else if (entity.isExpired()) {
                    // For an expired group, the creator (the entity's create user equals the
                    // signed-in user's info id) gets the upgrade tip posted to the bus. Any other
                    // member gets a local upgrade dialog instead.
                    if (entity.getCreateUser().equals(AppManager.getUserProfileModule().getUserInfoId())) {
                        HolderRegistry.getSharedHolder().post(new ShowUpgradeTipAction(2));
                    } else {
                        UpgradeDialog.createUpgradeDialog(getContext()).show();
                    }
                    return;
                } else {
                    // Switching to another group resets the unread counts
                    if (!SessionManager.getInstance().getCurrentUser().getGroupUuid().equals(entity.getGroupUuid())) {
                        SessionManager.getInstance().removeCounts(SessionType.InternalOperation);
                        SessionManager.getInstance().removeCounts(SessionType.WorkingCircle);
                    }

                    // The session is switched before the screen action is posted, so the fragment
                    // starts with this group as the current one.
                    SessionManager.getInstance().switchUser(entity.getGroupUuid());
                    HolderRegistry.getSharedHolder().post(new StartFragmentAction(InternalOperationFragment.registerEvents()));
                }
            }
        });

        // Returning false for an inactive group leaves the long press unhandled and shows no menu.
        // Otherwise the menu is shown and the press counts as handled.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!entity.isActive()) {
                    return false;
                }

                // The same isOwner flag that shows the pin icon in bindInfo picks the item. A row
                // with the flag set offers unpin, and a row without it offers pin, so exactly one
                // of the two is visible.
                popupMenu.getMenu().findItem(R.id.action_unpin).setVisible(group.isOwner());
                popupMenu.getMenu().findItem(R.id.action_pin).setVisible(!group.isOwner());
                popupMenu.show();

                return true;
            }
        });

        // The join button posts the processing-dialog value first, then the invite answer for this
        // group.
        views.joinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HolderRegistry.getSharedHolder().post(new ValueHolder(GroupEditAction.ShowProcessingDialog));
                // bindInfo labels this button got_it on an expired group. In that case the answer
                // is sent as false, and true otherwise.
                if (entity.isExpired()) {
                    HolderRegistry.getSharedHolder().post(new AnswerGroupInviteRequest(entity.getGroupUuid(), false));
                } else {
                    HolderRegistry.getSharedHolder().post(new AnswerGroupInviteRequest(entity.getGroupUuid(), true));
                }
            }
        });

        // Refuse is hidden on expired groups by bindInfo. When it is visible it always answers the
        // invite with false, after the same processing-dialog post.
        views.refuseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HolderRegistry.getSharedHolder().post(new ValueHolder(GroupEditAction.ShowProcessingDialog));
                HolderRegistry.getSharedHolder().post(new AnswerGroupInviteRequest(entity.getGroupUuid(), false));
            }
        });

        // The setting icon switches the session to this group without resetting any counts, then
        // opens the detail screen for the same entity.
        views.settingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (entity == null) {
                    return;
                }

                SessionManager.getInstance().switchUser(entity.getGroupUuid());
                HolderRegistry.getSharedHolder().post(new StartFragmentAction(GroupDetailFragment.newInstance(entity)));
            }
        });
    }

    /**
     * The listener reads the entity field when an item is chosen, not when the menu is built, so
     * it uses the group bound at that moment. Pin posts the event with true, and unpin posts it
     * with false.
     */
    private void setupPopupMenu() {
        popupMenu = new PopupMenu(getContext(), views.groupImage);
        popupMenu.getMenuInflater().inflate(R.menu.group_list_popup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_pin) {
                    HolderRegistry.getSharedHolder().post(new GroupListLoneClickEvent(entity, true));
                } else if (menuItem.getItemId() == R.id.action_unpin) {
                    HolderRegistry.getSharedHolder().post(new GroupListLoneClickEvent(entity, false));
                }
                // Returning false reports the menu item as not consumed.
                return false;
            }
        });
    }

    @Override
    public void bindInfo(MemberItem data) {
        // Both fields are stored before anything else because every listener set up in the
        // constructor reads them.
        group = data;
        entity = data.getMember();
        views.nameText.setText(data.getDisplayName(getContext()));
        views.industryText.setText(data.getRemark());
        views.versionText.setText(data.getStyledTitle(getContext()));
        views.versionText.setTextColor(data.getTextColor(getContext()));
        views.expiredText.setVisibility(data.getRoleVisibility());

        // Each branch sets its view state explicitly, in both directions, so a recycled row never
        // keeps the pin icon, layouts or labels of the item it showed before.
        if (data.isOwner()) {
            views.pinImage.setVisibility(View.VISIBLE);
        } else {
            views.pinImage.setVisibility(View.GONE);
        }

        // Active groups show the settings layout. Inactive ones show the verify layout with the
        // join and refuse buttons.
        if (entity.isActive()) {
            views.verifyLayout.setVisibility(View.GONE);
            views.settingLayout.setVisibility(View.VISIBLE);
        } else {
            views.verifyLayout.setVisibility(View.VISIBLE);
            views.settingLayout.setVisibility(View.GONE);
        }

        // An expired group hides refuse, shows the expiry tip and relabels join as got_it. A live
        // group restores refuse and the join label.
        if (entity.isExpired()) {
            views.refuseText.setVisibility(View.GONE);
            views.expireTipText.setVisibility(View.VISIBLE);
            views.joinText.setText(R.string.got_it);
        } else {
            views.refuseText.setVisibility(View.VISIBLE);
            views.expireTipText.setVisibility(View.GONE);
            views.joinText.setText(R.string.join);
        }

        // The avatar is drawn from the member name and join time rather than from an image
        // address.
        ImageHandlerFactory.getHandler().load(getContext(), new GroupPictureAvatar(views.groupImage, data.getMemberName(), data.getJoinTime()));
    }
}
