/*
 * Offers a refresh for an industry that only cancels a DelinquencyList created for that industry
 * name.
 */
package biz.drarenor.iwc.bossattraction.query;

import biz.drarenor.iwc.bossattraction.delinquency.DelinquencyList;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;

public class CompanyRefreshAction extends BaseRequestHandler {

    public void refresh(String industry) {

        new DelinquencyList(industry).cancel();
    }
}
