/*
 * Holds the per-user settings document exchanged as JSON through Gson: snapshot choices, pins,
 * subject lists, news categories, favourite companies, guide flags, per-content update timestamps
 * and a version number. A JSON null or a setter can still leave any collection null, so the helper
 * methods guard against null and create maps or lists lazily before writing. Favourite companies
 * are identified by unit number alone: add, remove and contains compare getUnitNumber with equals,
 * and addFavoriteCompany skips unit numbers already present.
 */
package biz.drarenor.iwc.bossattraction.network.model.usersetting;

import biz.drarenor.iwc.bossattraction.appmanager.ContentType;
import biz.drarenor.iwc.core.restful.external.news2.NewsEntry;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * User settings API response.
 */
public class UserSettings implements Serializable {

    public static final String IS_OPERATION_AUTO_COMBNED_KEY = "isOperationAutoCombined";
    public static final String IS_CLOSE_GUIDE_WEB = " IsCloseGuideWeb";
    public static final String IS_INDEX_SHOW_GUIDE_BY_APP = "IsIndexShowGuideByApp";
    public static final String IS_INDEX_SHOW_GUIDE_BY_WEB = "IsIndexShowGuideByWeb";
    public static final String IS_INVITE_MEMBER_SHOW_GUIDE = "IsInviteMemberShowGuide";

    /**
     * These three fields have no initializer, so they stay null until they are set or present in
     * the JSON, and their getters can return null.
     */
    @SerializedName("CustomSnapshotList")
    private List<CustomSnapshot> customSnapshotList;

    @SerializedName("OperationCombinedList")
    private List<String> operationCombinedList;
    @SerializedName("OperatingPin")
    private String operatingPin;
    /**
     * The remaining collections start empty. Gson keeps that default only when the key is absent;
     * an explicit JSON null replaces it with null.
     */
    @SerializedName("GroupPin")
    private List<String> groupPins = new ArrayList<>();
    @SerializedName("ExchangeRates")
    private List<String> exchangeRates = new ArrayList<>();
    @SerializedName("ViewLaters")
    private List<NewsEntry> viewLaters = new ArrayList<>();
    @SerializedName("Materials")
    private List<String> materials = new ArrayList<>();
    @SerializedName("Indicators")
    private List<Integer> indicators = new ArrayList<>();
    @SerializedName("NewsCategory")
    private List<NewsCategory> newsCategories = new ArrayList<>();
    @SerializedName("FavoriteCompany")
    private List<FavoriteCompany> favoriteCompanies = new ArrayList<>();
    @SerializedName("UpdateTimestamp")
    private HashMap<String, Long> updateTimestamps = new HashMap<>();
    @SerializedName("FinanceOverviewSubjectList")
    private List<String> financeOverviewSubjects = new ArrayList<>();
    @SerializedName("OperatingPerformanceSubjectList")
    private List<String> operatingPerformanceSubjects = new ArrayList<>();
    @SerializedName("CompareCompanySubjectList")
    private List<String> compareCompanySubjects = new ArrayList<>();
    @SerializedName("ShowGuideMap")
    private Map<String, Boolean> showGuideMap = new HashMap<>();
    @SerializedName("Version")
    private int version;

    public List<CustomSnapshot> getCustomSnapshotList() {
        return customSnapshotList;
    }

    public void setCustomSnapshotList(List<CustomSnapshot> customSnapshotList) {
        this.customSnapshotList = customSnapshotList;
    }

    public List<String> getOperationCombinedList() {
        return operationCombinedList;
    }

    public void setOperationCombinedList(List<String> operationCombinedList) {
        this.operationCombinedList = operationCombinedList;
    }

    public String getOperatingPin() {
        return operatingPin;
    }

    public void setOperatingPin(String operatingPin) {
        this.operatingPin = operatingPin;
    }

    public List<String> getGroupPins() {
        return groupPins;
    }

    public void setGroupPins(List<String> groupPins) {
        this.groupPins = groupPins;
    }

    /**
     * Returns false when the map is missing, the key is absent or the stored value is null; only a
     * stored true gives true. Example: with {IsIndexShowGuideByApp=true}, that key returns true
     * and any other key returns false.
     */
    public boolean isShowGuide(String key) {
        if (showGuideMap == null) {
            return false;
        }
        Boolean isShow = showGuideMap.get(key);
        if (isShow == null) {
            return false;
        }
        return isShow;
    }

    /**
     * Creates the map on first write if it was null. A null showGuide is stored, and isShowGuide
     * later reads it as false.
     */
    public void setShowGuide(String key, Boolean showGuide) {
        if (showGuideMap == null) {
            showGuideMap = new HashMap<>();
        }
        showGuideMap.put(key, showGuide);
    }

    public Map<String, Boolean> getShowGuideMap() {
        return showGuideMap;
    }

    public void setShowGuideMap(Map<String, Boolean> showGuideMap) {
        this.showGuideMap = showGuideMap;
    }

    /**
     * financeOverviewSubjects and compareCompanySubjects have setters but no getters here, so
     * their values reach the JSON only through Gson serialization.
     */
    public void setFinanceOverviewSubjects(List<String> financeOverviewSubjects) {
        this.financeOverviewSubjects = financeOverviewSubjects;
    }

    /**
     * On null, returns a new empty list that is not stored, so items added to it are lost. Call
     * setOperatingPerformanceSubjects to keep changes.
     */
    public List<String> getOperatingPerformanceSubjects() {
        if (operatingPerformanceSubjects == null) {
            return new ArrayList<>();
        }
        return operatingPerformanceSubjects;
    }

    public void setOperatingPerformanceSubjects(List<String> operatingPerformanceSubjects) {
        this.operatingPerformanceSubjects = operatingPerformanceSubjects;
    }

    public void setCompareCompanySubjects(List<String> compareCompanySubjects) {
        this.compareCompanySubjects = compareCompanySubjects;
    }

    public List<NewsCategory> getNewsCategories() {
        return newsCategories;
    }

    public void setNewsCategories(List<NewsCategory> newsCategories) {
        this.newsCategories = newsCategories;
    }

    public List<String> getMaterials() {
        return materials;
    }

    public void setMaterials(List<String> materials) {
        this.materials = materials;
    }

    public List<String> getExchangeRates() {
        return exchangeRates;
    }

    public void setExchangeRates(List<String> exchangeRates) {
        this.exchangeRates = exchangeRates;
    }

    public List<NewsEntry> getViewLaters() {
        return viewLaters;
    }

    public void setViewLaters(List<NewsEntry> viewLaters) {
        this.viewLaters = viewLaters;
    }

    public List<Integer> getIndicators() {
        return indicators;
    }

    public void setIndicators(List<Integer> indicators) {
        this.indicators = indicators;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<FavoriteCompany> getFavoriteCompanies() {
        return favoriteCompanies;
    }

    public void setFavoriteCompanies(List<FavoriteCompany> favoriteCompanies) {
        this.favoriteCompanies = favoriteCompanies;
    }

    /**
     * Gives false for both a null list and an empty list.
     */
    public boolean hasFavoriteCompanies() {
        return !(favoriteCompanies == null || favoriteCompanies.size() == 0);
    }

    /**
     * Ignores a null argument and removes by unit number. The entry removed is the first one with
     * the same unit number, which need not be this same instance.
     */
    public void removeFavoriteCompany(FavoriteCompany favoriteCompany) {
        if (favoriteCompany == null) {
            return;
        }
        removeFavoriteCompanyByCode(favoriteCompany.getUnitNumber());
    }

    /**
     * Finds the first entry whose unit number equals the argument, then removes it after the loop,
     * because removing inside the for-each would throw ConcurrentModificationException. Later
     * entries with the same unit number are left in place.
     */
    public void removeFavoriteCompanyByCode(String unitNumber) {
        if (favoriteCompanies == null) {
            return;
        }
        FavoriteCompany targetCompany = null;
        for (FavoriteCompany company : favoriteCompanies) {
            if (company.getUnitNumber().equals(unitNumber)) {
                targetCompany = company;
                break;
            }
        }
        if (targetCompany != null) {
            favoriteCompanies.remove(targetCompany);
        }
    }

    /**
     * A null list is replaced by a new list holding only this company. Otherwise the call returns
     * early when an entry already has the same unit number, and a new company goes to index 0, so
     * the newest favourite comes first. Example: [A(1), B(2)] plus C(3) gives [C, A, B]; adding
     * another company with unit number 1 leaves the list unchanged.
     */
    public void addFavoriteCompany(FavoriteCompany company) {
        if (favoriteCompanies == null) {
            favoriteCompanies = new ArrayList<>();
            favoriteCompanies.add(company);
            return;
        }
        for (FavoriteCompany existedCompany: favoriteCompanies) {
            if(company != null && existedCompany.getUnitNumber().equals(company.getUnitNumber())) {
                return;
            }
        }
        favoriteCompanies.add(0, company);
    }

    /**
     * Exact, case-sensitive match on unit number; returns false when the list is null.
     */
    public boolean containsFavoriteCompany(String unitNumber) {
        if (favoriteCompanies == null) {
            return false;
        }
        for (FavoriteCompany company : favoriteCompanies) {
            if (company.getUnitNumber().equals(unitNumber)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up by contentType.getPath() and returns 0 when the map or the entry is missing, so a
     * missing entry cannot be told apart from a stored 0.
     */
    public long getUpdateTimestamp(ContentType contentType) {
        if (updateTimestamps == null) {
            return 0;
        }
        Long timestamp = updateTimestamps.get(contentType.getPath());
        if (timestamp == null) {
            return 0;
        }
        return timestamp;
    }

    /**
     * Stores under the same path key that getUpdateTimestamp reads, so this overload and the
     * String overload share entries.
     */
    public void setUpdateTimestamp(ContentType contentType, long timestamp) {
        setUpdateTimestamp(contentType.getPath(), timestamp);
    }

    /**
     * Creates the map lazily; an existing value for the key is overwritten.
     */
    public void setUpdateTimestamp(String key, long value) {
        if (updateTimestamps == null) {
            updateTimestamps = new HashMap<>();
        }
        updateTimestamps.put(key, value);
    }
}
