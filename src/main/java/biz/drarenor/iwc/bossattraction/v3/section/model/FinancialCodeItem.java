/*
 * Shows a public company as a row of view type 1, titled by its placement label alone.
 */
package biz.drarenor.iwc.bossattraction.v3.section.model;

import biz.drarenor.iwc.bossattraction.controller.list.model.AbstractItemInfo;
import biz.drarenor.iwc.bossattraction.settings.PlacementHelper;
import biz.drarenor.iwc.core.restful.financial.company.PublicCompany;

public class FinancialCodeItem extends AbstractItemInfo<PublicCompany> {
    private String name;

    public FinancialCodeItem(PublicCompany value, String name, boolean expandable) {
        super(value, expandable);
        this.name = name;
    }

    @Override
    public String getTitle() {
        // Unlike FinancialItem and FinancialTextItem, this title gets no suffix from the stock
        // code appended.
        return PlacementHelper.getPlacementForItem(getValue());
    }

    @Override
    public int getItemViewType() {
        return 1;
    }
}
