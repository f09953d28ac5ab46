package biz.drarenor.iwc.bossattraction.query;

import biz.drarenor.iwc.bossattraction.service.response.company.CompanyListResponse;

/**
 * Receives the outcome of queryCompany. Each call ends in exactly one of these methods.
 */
public interface CompanySearchCallback {
    void onSearchResult(String companyName, CompanyListResponse companySearchResponse);
    void onNoResult(String companyName);
    void onNetworkError();
}
