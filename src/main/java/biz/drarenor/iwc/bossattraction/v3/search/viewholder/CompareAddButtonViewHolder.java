/*
 * Row holding an add button that asks, through the shared holder, for the company search screen to
 * be started.
 */
package biz.drarenor.iwc.bossattraction.v3.search.viewholder;

import android.view.View;
import android.widget.Button;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.v3.search.CompanySearchFragment;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.adapter.ItemInfo;

public class CompareAddButtonViewHolder extends BaseViewHolder {
    private Button addButton;

    public CompareAddButtonViewHolder(View itemView) {
        super(itemView);

        addButton = (Button) itemView.findViewById(R.id.compareCompanySetting_addButton);
        // Each click builds a new CompanySearchFragment and posts it wrapped in a
        // StartFragmentAction.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HolderRegistry.getSharedHolder().post(new StartFragmentAction(CompanySearchFragment.newInstance()));
            }
        });
    }

    /**
     * Binds nothing, because the row looks the same for any item.
     */
    @Override
    public void bindInfo(ItemInfo itemInfo) {

    }
}
