/*
 * Row that opens the password change screen. A tap anywhere on the item posts a
 * StartFragmentAction on the shared bus, carrying a tag string and a new ChangePasswordFragment.
 */
package biz.drarenor.iwc.bossattraction.controller.profile.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.controller.profile.ChangePasswordFragment;
import biz.drarenor.iwc.bossattraction.controller.profile.item.ChangePasswordItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class ChangePasswordViewHolder extends BaseViewHolder<ChangePasswordItem> {
    public ChangePasswordViewHolder(View itemView) {
        super(itemView);
        // Wired once in the constructor because the item has no data. Each tap builds a fresh
        // fragment instance.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HolderRegistry.getSharedHolder().post(new StartFragmentAction(
                        "ChangePasswordFragment", ChangePasswordFragment.newInstance()));
            }
        });
    }

    @Override
    public void bindInfo(ChangePasswordItem item) {
    }
}
