package biz.drarenor.iwc.bossattraction.controller.choice.filter;

import biz.drarenor.iwc.bossattraction.network.model.company.CompanyInfo;

/**
 * filter rule for companies, returns true to keep the company
 */
public interface CompanyFilter {

    /**
     * Returns true to keep the company and false to drop it.
     */
    boolean test(CompanyInfo info);
}
