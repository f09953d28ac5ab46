/*
 * Receives a loaded company list, and reports a permission denial separately from other load
 * failures.
 */
package biz.drarenor.iwc.bossattraction.query;

import biz.drarenor.iwc.bossattraction.network.model.company.CountryMapResponse;

public interface CompanyListCallback {
    void onCompanyListLoaded(CountryMapResponse companyListResponse);
    void onCompanyListFailed();
    void onPermissionDenied();
}
