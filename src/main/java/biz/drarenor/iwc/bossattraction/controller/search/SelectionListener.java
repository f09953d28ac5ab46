/*
 * Callback that receives the company a user picks from a list.
 */
package biz.drarenor.iwc.bossattraction.controller.search;

import biz.drarenor.iwc.bossattraction.network.model.company.CompanyInfo;

public interface SelectionListener {

    void onCompanySelected(CompanyInfo companyInfo);
}
