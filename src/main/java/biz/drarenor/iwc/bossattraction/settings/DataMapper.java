/*
 * Converts public-company records from the server's nested country, industry and company map into
 * the flat CompanyInfo form and into FavoriteCompany display items. buildByKey walks one country's
 * industries and sends each company through toItemWithKey; the other converters copy fields one
 * object at a time. The converters differ in where the country comes from and in whether the
 * industry id is carried over.
 */
package biz.drarenor.iwc.bossattraction.settings;

import biz.drarenor.iwc.bossattraction.network.model.company.CompanyInfo;
import biz.drarenor.iwc.bossattraction.network.model.company.CompanyListResponse;
import biz.drarenor.iwc.bossattraction.network.model.company.CountryIndustries;
import biz.drarenor.iwc.bossattraction.network.model.company.CountryMapResponse;
import biz.drarenor.iwc.bossattraction.network.model.company.IndustryCompanies;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.core.restful.financial.company.PublicCompany;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps between public-company data models and the various response/display/cache forms.
 */
public class DataMapper {

    /**
     * Returns the companies of the given country, each paired with the country key.
     */
    public static CompanyListResponse buildByKey(CountryMapResponse countryMap, String key) {
        CompanyListResponse response = new CompanyListResponse();
        List<CompanyInfo> companyInfoList = new ArrayList<>();

        // The list is attached before any early return, so callers always get a non-null, possibly
        // empty, company list.
        response.setCompanyList(companyInfoList);

        if (countryMap == null || countryMap.isEmpty()) {
            return response;
        }

        // The key selects one country; an unknown key gives an empty list rather than an error.
        CountryIndustries countryIndustries = countryMap.getCountryList().get(key);

        if (countryIndustries == null) {
            return response;
        }

        if (countryIndustries.getIndustryList() == null) {
            return response;
        }

        for (IndustryCompanies industryCompanies : countryIndustries.getIndustryList()) {

            // An industry with no company list is skipped, and the loop goes on to the next one.
            if (industryCompanies.getCompanyList() == null) {
                continue;
            }

            for (PublicCompany publicCompany : industryCompanies.getCompanyList()) {

                // Companies of all industries are appended in list order into one flat list, so
                // the industry grouping is lost.
                companyInfoList.add(toItemWithKey(publicCompany, key));
            }
        }

        return response;
    }

    /**
     * Converts a public company to a {@link CompanyInfo} with the given country key.
     */
    public static CompanyInfo toItemWithKey(PublicCompany publicCompany, String key) {

        CompanyInfo info = new CompanyInfo();

        // Country comes from the lookup key, not from the company record, so it is set whatever
        // the company's own country field holds.
        info.setCountry(key);
        info.setCompanyName(publicCompany.getPublicCompanyName());
        info.setBriefName(publicCompany.getBriefName());
        // The company id is stored as the unit number, the same pairing every converter here uses.
        info.setUnitNumber(publicCompany.getPublicCompanyId());
        info.setStockCode(publicCompany.getStockCode());

        return info;
    }

    /**
     * Converts a {@link CompanyInfo} to a {@link FavoriteCompany} for display.
     */
    public static FavoriteCompany toDisplayItem(CompanyInfo companyInfo) {
        FavoriteCompany displayItem = new FavoriteCompany();

        displayItem.setUnitNumber(companyInfo.getUnitNumber());
        displayItem.setCompanyName(companyInfo.getCompanyName());

        // No industry id is set here, unlike the PublicCompany overload below.
        displayItem.setCountry(companyInfo.getCountry());
        displayItem.setStockCode(companyInfo.getStockCode());

        displayItem.setBriefName(companyInfo.getBriefName());

        return displayItem;
    }

    /**
     * Converts a public company to a {@link FavoriteCompany} for display.
     */
    public static FavoriteCompany toDisplayItem(PublicCompany company) {

        FavoriteCompany displayItem = new FavoriteCompany();

        displayItem.setUnitNumber(company.getPublicCompanyId());
        displayItem.setCompanyName(company.getPublicCompanyName());
        // Uses the company's own country field, which PlacementHelper.applyNames fills in from the
        // surrounding country entry.
        displayItem.setCountry(company.getCountry());
        displayItem.setStockCode(company.getStockCode());
        displayItem.setBriefName(company.getBriefName());
        // Only this converter carries the industry id over.
        displayItem.setStockIndustryId(company.getIndustryId());

        return displayItem;
    }

    /**
     * Converts a public company to a {@link CompanyInfo} for caching.
     */
    public static CompanyInfo toCacheItem(PublicCompany publicCompany) {
        CompanyInfo info = new CompanyInfo();

        info.setUnitNumber(publicCompany.getPublicCompanyId());
        info.setCompanyName(publicCompany.getPublicCompanyName());
        info.setStockCode(publicCompany.getStockCode());
        // Country is taken from the company itself, unlike toItemWithKey, and the industry id is
        // left out.
        info.setCountry(publicCompany.getCountry());
        info.setBriefName(publicCompany.getBriefName());

        return info;
    }
}
