/*
 * Receives company search outcomes; CompanyListHandler reports permission denials through
 * onNetworkError, and failures or empty results as onNoResult.
 */
package biz.drarenor.iwc.bossattraction.query;

import biz.drarenor.iwc.bossattraction.network.model.company.CountryMapResponse;

public interface CompanySearchCallback {
    void onSearchResult(String companyName, CountryMapResponse companySearchResponse);
    void onNoResult(String companyName);
    void onNetworkError();
}
