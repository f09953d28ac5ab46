package biz.drarenor.iwc.bossattraction.settings;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.network.model.company.CompanyInfo;
import biz.drarenor.iwc.bossattraction.network.model.company.CountryIndustries;
import biz.drarenor.iwc.bossattraction.network.model.company.CountryMapResponse;
import biz.drarenor.iwc.bossattraction.network.model.company.IndustryCompanies;
import biz.drarenor.iwc.core.restful.financial.company.PublicCompany;
import biz.drarenor.iwc.core.util.StringUtils;

/**
 * Helpers for news keys, brief names, and indicator-placement preferences.
 */
public class PlacementHelper {

    /**
     * Loaded lazily once from resources and kept for the life of the process; a later locale
     * change does not reload it.
     */
    private static String[] newsKeys = null;

    /**
     * Removes the first known news keyword found in a raw string.
     */
    public static String stripNewsKey(String rawString) {

        if (StringUtils.isEmpty(rawString)) {
            return "";
        }

        String[] newsKeys = loadNewsKeys();

        // Only the first matching keyword is removed, although all of its occurrences go, so array
        // order decides which keyword wins.
        for (String key : newsKeys) {

            if (rawString.contains(key)) {
                return rawString.replace(key, "");
            }
        }

        return rawString;
    }

    private static String[] loadNewsKeys() {

        if (newsKeys == null) {
            Context context = AppApplication.getAppContext();

            newsKeys = context.getResources().getStringArray(R.array.news_key);
        }

        return newsKeys;
    }

    /**
     * Returns the default region from the user profile, falling back to Taiwan.
     */
    public static String getDefaultRegion() {

        try {
            // A missing profile module surfaces as RequestServiceFirstException; in that case the
            // Taiwan locale is the fallback.
            return AppManager.getUserProfileModule().loadUserInfo().getTaxStatus();

        } catch (RequestServiceFirstException e) {
            return DataRegion.Taiwan.getLocale();
        }
    }


    /**
     * Saves the industry-placement label for a company.
     */
    public static void saveIndustryPlacement(String companyId,
                                             String industryPlacement) {

        // This key string must match the one in getIndustryPlacement exactly, misspelling
        // included, or saved values can no longer be read.
        String key = "INDICATOR_PLACEMENT_INDUSTYR_BY_MY_COMPANY" + companyId;

        // commit() writes synchronously and blocks the calling thread until the write finishes.
        AppManager.getSharedPreferenceModule().getPreferences().edit()
                .putString(key, industryPlacement).commit();
    }

    /**
     * Returns the industry-placement label for a company, or empty if none is saved.
     */
    public static String getIndustryPlacement(String companyId) {

        String key = "INDICATOR_PLACEMENT_INDUSTYR_BY_MY_COMPANY" + companyId;

        return AppManager.getSharedPreferenceModule()
                .getPreferences()
                .getString(key, "");
    }

    /**
     * Saves the region-placement label for a company.
     */
    public static void saveAreaPlacement(String companyId, String placement) {

        String key = "INDICATOR_PLACEMENT_AREA_BY_MY_COMPANY" + companyId;

        AppManager.getSharedPreferenceModule().getPreferences().edit()
                .putString(key, placement).commit();
    }

    /**
     * Returns the region-placement label for a company, or empty if none is saved.
     */
    public static String getAreaPlacement(String companyId) {

        String key = "INDICATOR_PLACEMENT_AREA_BY_MY_COMPANY" + companyId;

        return AppManager.getSharedPreferenceModule().getPreferences().getString(key, "");
    }

    /**
     * Returns the display name for a public company: its brief name, or its company name
     * without news keywords.
     */
    public static String getPlacementForItem(PublicCompany publicCompany) {

        return resolvePlacement(publicCompany.getBriefName(), publicCompany.getPublicCompanyName());
    }

    /**
     * Returns the display name for a cached company: its brief name, or its company name
     * without news keywords.
     */
    public static String getPlacementForItem(CompanyInfo companyInfo) {
        return resolvePlacement(companyInfo.getBriefName(), companyInfo.getCompanyName());
    }

    private static String resolvePlacement(String briefName, String companyName) {
        // A brief name of "N/A" in any letter case counts as missing, so the stripped company name
        // is used instead.
        if (!StringUtils.isEmpty(briefName) && !briefName.equalsIgnoreCase("N/A")) {
            return briefName;
        } else {
            return stripNewsKey(companyName);
        }
    }

    /**
     * Sets the country and industry id on every company in the map, then returns it.
     */
    public static CountryMapResponse applyNames(CountryMapResponse countryMapResponse) {

        // Assumes a non-null map; the method fills in fields on the companies in place and returns
        // the same object.
        if (countryMapResponse.isEmpty()) {
            return countryMapResponse;
        }

        for (CountryIndustries countryIndustries :
                countryMapResponse.getCountryList().values()) {

            // Countries and industries with null or empty lists are skipped rather than treated as
            // errors.
            if (countryIndustries.getIndustryList() == null ||
                    countryIndustries.getIndustryList().isEmpty()) {
                continue;
            }

            String country = countryIndustries.getCountry();

            for (IndustryCompanies industry : countryIndustries.getIndustryList()) {

                if (industry.getCompanyList() == null ||
                        industry.getCompanyList().isEmpty()) {
                    continue;
                }

                String industryId = industry.getStockIndustryId();

                for (PublicCompany company : industry.getCompanyList()) {

                    company.setCountry(country);
                    company.setIndustryId(industryId);
                }
            }
        }

        return countryMapResponse;
    }
}
