/*
 * Shows a collected company without its toggle and switches the session to that company when the
 * row is tapped. bindInfo maps the bound item's value to a FavoriteCompany, and the click listener
 * reads that stored company.
 */
package biz.drarenor.iwc.bossattraction.v3.search.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.settings.DataMapper;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.v3.binding.CommonSelectCompanyViews;
import biz.drarenor.iwc.bossattraction.v3.holder.CompanyToggleViewHolder;
import biz.drarenor.iwc.bossattraction.v3.section.model.FinancialCodeItem;

public class CompanyCollectionItemViewHolder extends CompanyToggleViewHolder<FinancialCodeItem> {
    private FavoriteCompany company;

    public CompanyCollectionItemViewHolder(View itemView) {
        super(itemView);
        // Replaces the inherited toggleViews with a new CommonSelectCompanyViews over this row
        // before hiding its toggle button.
        toggleViews = new CommonSelectCompanyViews(itemView);
        toggleViews.toggleButton.setVisibility(View.GONE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager.getInstance().changeCompany(company);
            }
        });
    }

    @Override
    public void bindInfo(FinancialCodeItem dataItem) {
        super.bindInfo(dataItem);
        company = DataMapper.toDisplayItem(dataItem.getValue());
    }

}
