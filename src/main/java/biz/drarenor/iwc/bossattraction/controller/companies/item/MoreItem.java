/*
 * Row model wrapping one company; its description is the company's full stock code, and view type
 * 1 separates it from header rows (0) and text rows (2).
 */
package biz.drarenor.iwc.bossattraction.controller.companies.item;

import biz.drarenor.iwc.bossattraction.network.model.company.CompanyInfo;
import biz.drarenor.iwc.core.adapter.ItemInfo;

public class MoreItem implements ItemInfo {
    private CompanyInfo company;

    public MoreItem(CompanyInfo company) {
        this.company = company;
    }

    public CompanyInfo getCompany() {
        return company;
    }

    public String getDescription() {
        return company.getFullStockCode();
    }

    @Override
    public int getItemViewType() {
        return 1;
    }
}
