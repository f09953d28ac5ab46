/*
 * Shows a public company as a row of view type 0, whose title joins the company's placement label
 * with a suffix taken from its stock code.
 */
package biz.drarenor.iwc.bossattraction.v3.section.model;

import biz.drarenor.iwc.bossattraction.controller.list.model.AbstractItemInfo;
import biz.drarenor.iwc.bossattraction.settings.LabelUtils;
import biz.drarenor.iwc.bossattraction.settings.PlacementHelper;
import biz.drarenor.iwc.core.restful.financial.company.PublicCompany;

public class FinancialItem extends AbstractItemInfo<PublicCompany> {

    public FinancialItem(PublicCompany value, boolean expandable) {
        super(value, expandable);
    }

    @Override
    public String getTitle() {
        // PlacementHelper supplies the label and LabelUtils.extractSuffix reads the suffix from
        // the same company's stock code; appendCountSuffix then joins the two.
        return LabelUtils.appendCountSuffix(
                PlacementHelper.getPlacementForItem(getValue()),
                LabelUtils.extractSuffix(getValue().getStockCode())
        );
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}
