/*
 * Shows a public company as a row of view type 1 that uses the same suffixed title as
 * FinancialItem; it also takes a name when it is constructed.
 */
package biz.drarenor.iwc.bossattraction.v3.section.model;

import biz.drarenor.iwc.bossattraction.controller.list.model.AbstractItemInfo;
import biz.drarenor.iwc.bossattraction.settings.LabelUtils;
import biz.drarenor.iwc.bossattraction.settings.PlacementHelper;
import biz.drarenor.iwc.core.restful.financial.company.PublicCompany;

public class FinancialTextItem extends AbstractItemInfo<PublicCompany> {
    private String name;

    public FinancialTextItem(PublicCompany publicCompany, String name, boolean expandable) {
        super(publicCompany, expandable);
        this.name = name;
    }

    @Override
    public String getTitle() {
        // The title rule is identical to FinancialItem's, so the two rows read alike and differ
        // only in their view type.
        return LabelUtils.appendCountSuffix(
                PlacementHelper.getPlacementForItem(getValue()),
                LabelUtils.extractSuffix(getValue().getStockCode())
        );
    }

    @Override
    public int getItemViewType() {
        return 1;
    }
}
