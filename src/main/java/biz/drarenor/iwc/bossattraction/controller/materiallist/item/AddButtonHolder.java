/*
 * Holder for the list's add button. A click posts a StartFragmentAction tagged
 * MaterialSettingFragment on the shared bus, carrying a new AddMaterialFragment for a listener to
 * open.
 */
package biz.drarenor.iwc.bossattraction.controller.materiallist.item;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.controller.list.holder.AddButtonViewHolder;
import biz.drarenor.iwc.bossattraction.controller.material.AddMaterialFragment;
import biz.drarenor.iwc.bossattraction.controller.linkitem.TitledItem;

public class AddButtonHolder extends AddButtonViewHolder<TitledItem> {

    public AddButtonHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onItemClick(View view) {
        // A new fragment instance is built on every click.
        HolderRegistry.getSharedHolder()
                .post(new StartFragmentAction("MaterialSettingFragment", AddMaterialFragment.newInstance()));
    }

}
