/*
 * Maps each data region to its title string resource, locale string, short code, currency code, id
 * and currency-name resource, and looks regions up by locale, code or currency. The two region
 * lookups scan values() in declaration order and fall back to All through getDefault when nothing
 * matches, including a null argument, so they never return null. Currency names are read through
 * the application context, so AppApplication must be set up before those lookups run.
 */
package biz.drarenor.iwc.bossattraction.common;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public enum DataRegion {
    All(R.string.dataRegion_all, "ALL_COUNTRY", "mix", "USD", "0000000003", R.string.currency_USD),
    /**
     * Locale.toString() uses the underscore form, so Taiwan stores zh_TW and China zh_CN, and
     * fromLocale needs exactly that text.
     */
    Taiwan(R.string.dataRegion_taiwan, Locale.TAIWAN.toString(), "tw", "TWD", "0000000001", R.string.currency_new_TWD),
    China(R.string.dataRegion_china, Locale.CHINA.toString(), "cn", "CNY", "0000000002", R.string.currency_CNY),
    HongKong(R.string.dataRegion_hong_kong, "zh_HK", "hk", "HKD", "0000000004", R.string.currency_HK);

    private int titleRes = 0;
    private String locale;
    private String code;
    private String currency;
    private String id;
    private int currencyNameRes;

    DataRegion(int titleRes, String locale, String code, String currency, String id, int currencyNameRes) {
        this.titleRes = titleRes;
        this.locale = locale;
        this.code = code;
        this.currency = currency;
        this.id = id;
        this.currencyNameRes = currencyNameRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public String getLocale() {
        return locale;
    }

    public String getCode() {
        return code;
    }

    public String getCurrency() {
        return currency;
    }

    public int getCurrencyNameRes() {
        return currencyNameRes;
    }

    /**
     * 未設定狀態之預設資料區域
     */
    public static DataRegion getDefault() {
        return DataRegion.All;
    }

    /**
     * 透過地區代碼尋找資料區域
     * @param locale 地區字串代號
     */
    public static DataRegion fromLocale(String locale) {

        // Matching is exact and case-sensitive; an unknown or null locale falls through to All.
        for (DataRegion region : values()) {
            if (region.getLocale().equals(locale)) {
                return region;
            }
        }

        return DataRegion.getDefault();
    }

    /**
     * 透過地區代碼尋找資料區域
     * @param code 地區代號
     */
    public static DataRegion fromCode(String code) {

        for (DataRegion region : values()) {
            if (region.getCode().equals(code)) {
                return region;
            }
        }

        return DataRegion.getDefault();
    }

    /**
     * 資料區域 id
     */
    public String getId() {
        return id;
    }

    /**
     * 排除該傳入之資料區域字串其他的列表
     * null 則列出全部
     */
    public static List<String> localesExcept(DataRegion dataRegion) {
        List<String> locales = new ArrayList<>();
        for (DataRegion region: DataRegion.values()) {
            // Enum constants can be compared by identity; a null argument skips nothing, so all
            // four locales come back in declaration order. Example: localesExcept(Taiwan) gives
            // ALL_COUNTRY, zh_CN, zh_HK.
            if (dataRegion != null && dataRegion == region) {
                continue;
            }
            locales.add(region.getLocale());
        }

        return locales;
    }

    /**
     * 取出幣別之名稱
     */
    public static String getCurrencyName(String currencyCode) {
        // The match ignores case, so "twd" finds Taiwan; an unknown or null code leaves the loop
        // and yields an empty string.
        for (DataRegion dataRegion : DataRegion.values()) {
            if (dataRegion.getCurrency().equalsIgnoreCase(currencyCode)) {
                return AppApplication.getAppContext().getString(dataRegion.getCurrencyNameRes());
            }
        }

        return "";
    }

    /**
     * 如果英文幣別找不到中文名稱，則以英文幣別做為 code 傳入
     */
    public static String getCodeOrDefault(String currencyCode, String currencyName) {
        // The lookup runs on currencyName; if that matches no region's currency code, the empty
        // result makes the method return currencyCode unchanged.
        String currencyNameString = getCurrencyName(currencyName);
        return !StringUtils.isEmpty(currencyNameString) ? currencyNameString : currencyCode;
    }
}
