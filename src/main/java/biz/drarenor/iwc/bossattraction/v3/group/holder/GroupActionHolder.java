/*
 * Turns the add-button row into the entry point for creating a group. A click first runs the
 * parent's click handling, then checks the default group permission and either posts an upgrade
 * tip or posts an action that opens a new CreateGroupFragment through the shared holder.
 */
package biz.drarenor.iwc.bossattraction.v3.group.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.ShowUpgradeTipAction;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.controller.list.holder.AddButtonViewHolder;
import biz.drarenor.iwc.bossattraction.controller.group.CreateGroupFragment;

public class GroupActionHolder extends AddButtonViewHolder {
	public GroupActionHolder(View itemView) {
		super(itemView);
	}

	@Override
	protected void onItemClick(View view) {
		super.onItemClick(view);

		// Without the permission the method returns right after posting the tip, so the create
		// screen is never started in that case.
		if (!AppManager.getDefaultGroupPermission().hasPermission("0000100041")) {
			HolderRegistry.getSharedHolder().post(new ShowUpgradeTipAction(2));
			return;
		}

		HolderRegistry.getSharedHolder().post(new StartFragmentAction(CreateGroupFragment.newInstance()));
	}
}
