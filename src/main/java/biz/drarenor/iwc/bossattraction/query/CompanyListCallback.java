package biz.drarenor.iwc.bossattraction.query;

import biz.drarenor.iwc.bossattraction.service.response.company.CompanyListResponse;

/**
 * Receives the outcome of queryCompanyList. An empty list from the server counts as failure.
 */
public interface CompanyListCallback {
    void onCompanyListLoaded(CompanyListResponse companyListResponse);
    void onCompanyListFailed();
    void onPermissionDenied();
}
