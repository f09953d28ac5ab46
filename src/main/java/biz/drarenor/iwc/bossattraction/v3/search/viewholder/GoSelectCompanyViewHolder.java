/*
 * Row whose whole area opens the select-by-industry screen by posting a StartFragmentAction on the
 * shared holder.
 */
package biz.drarenor.iwc.bossattraction.v3.search.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.v3.search.SelectCompanyByIndustryFragment;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.adapter.ItemInfo;

public class GoSelectCompanyViewHolder extends BaseViewHolder {
    public GoSelectCompanyViewHolder(View itemView) {
        super(itemView);

        // Every tap creates a new SelectCompanyByIndustryFragment.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HolderRegistry.getSharedHolder().post(new StartFragmentAction(SelectCompanyByIndustryFragment.newInstance()));
            }
        });
    }

    /**
     * Binds nothing, because the row is fixed.
     */
    @Override
    public void bindInfo(ItemInfo itemInfo) {

    }
}
