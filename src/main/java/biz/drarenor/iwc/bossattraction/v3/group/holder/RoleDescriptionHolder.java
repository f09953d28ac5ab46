/*
 * Shows a fixed row that ignores its bound data and, on any tap, posts an action opening a new
 * PermissionDescriptionFragment under the name "RoleDescriptionFragment". The listener is attached
 * once in the constructor, and bindInfo is empty, so rebinding never changes the row.
 */
package biz.drarenor.iwc.bossattraction.v3.group.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.controller.list.item.TypeItemInfo;
import biz.drarenor.iwc.bossattraction.controller.group.PermissionDescriptionFragment;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class RoleDescriptionHolder extends BaseViewHolder<TypeItemInfo> {
    public RoleDescriptionHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new fragment instance is created on every tap, not once per holder.
                StartFragmentAction action = new StartFragmentAction("RoleDescriptionFragment", PermissionDescriptionFragment.newInstance());
                HolderRegistry.getSharedHolder().post(action);
            }
        });
    }

    @Override
    public void bindInfo(TypeItemInfo data) {

    }
}
