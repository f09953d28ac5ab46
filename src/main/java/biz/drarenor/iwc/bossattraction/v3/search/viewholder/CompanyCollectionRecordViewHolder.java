/*
 * Company row in the search list that, when tapped, posts an AddSearchRecordEvent for its company
 * and then switches the session to that company. The company comes from the item bound last,
 * mapped through DataMapper.
 */
package biz.drarenor.iwc.bossattraction.v3.search.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.settings.DataMapper;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.v3.holder.CompanyToggleViewHolder;
import biz.drarenor.iwc.bossattraction.v3.search.event.AddSearchRecordEvent;
import biz.drarenor.iwc.bossattraction.v3.section.model.FinancialItem;

public class CompanyCollectionRecordViewHolder extends CompanyToggleViewHolder<FinancialItem> {
    private FavoriteCompany company;

    public CompanyCollectionRecordViewHolder(View itemView) {
        super(itemView);
        toggleViews.toggleButton.setVisibility(View.GONE);
        // Posts the record first and changes the company second. Both steps use the company stored
        // by the latest bindInfo.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSearchRecord(company);
                SessionManager.getInstance().changeCompany(company);
            }
        });
    }

    @Override
    public void bindInfo(FinancialItem dataItem) {
        super.bindInfo(dataItem);
        company = DataMapper.toDisplayItem(dataItem.getValue());
    }

    /**
     * Posts the event on the shared holder, and the listeners of that holder decide what is
     * recorded.
     */
    private void addSearchRecord(FavoriteCompany stock) {
        HolderRegistry.getSharedHolder().post(new AddSearchRecordEvent(stock));
    }
}
