/*
 * List item that carries no data. Its view type 3 makes UserInfoAdapter build a
 * ChangePasswordViewHolder.
 */
package biz.drarenor.iwc.bossattraction.controller.profile.item;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public class ChangePasswordItem implements ItemInfo {

    public ChangePasswordItem() {
    }

    @Override
    public int getItemViewType() {
        return 3;
    }
}
