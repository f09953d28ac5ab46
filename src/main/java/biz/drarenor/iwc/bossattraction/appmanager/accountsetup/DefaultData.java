/*
 * Builds default values for UserSettings: account code lists taken from AccountItem, indicator
 * ids, news category entries, snapshot modules and guide flags, plus currency, material and
 * favourite-company lists read from Android resources through a Context. Every method builds a new
 * list or map on each call, except getMaterials, whose list is backed by the resource array. The
 * setup steps store several of these results directly in UserSettings, so what is returned here
 * becomes the user's stored defaults.
 */
package biz.drarenor.iwc.bossattraction.appmanager.accountsetup;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.controller.news2.NewsCategory;
import biz.drarenor.iwc.bossattraction.currency.filter.CurrencyManager;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.CustomSnapshot;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.SnapshotType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultData {

    /**
     * Keeps, in resource order, each default_currencies entry whose text does not end with
     * CurrencyManager's base currency. For example, with base "TWD", an entry "USDTWD" is dropped
     * and "USDJPY" is kept.
     */
    public static List<String> getCurrencies(Context context) {
        final String[] currencies = context.getResources().getStringArray(R.array.default_currencies);
        final String baseCurrency = CurrencyManager.getBaseCurrency();
        final List<String> codes = new ArrayList<>();
        for (String currency : currencies) {
            if (!currency.endsWith(baseCurrency)) {
                codes.add(currency);
            }
        }
        return codes;
    }

    public static List<String> getMaterials(Context context) {
        // Arrays.asList gives a fixed-size list, so add or remove on it throws
        // UnsupportedOperationException; a caller that needs to grow the list has to copy it
        // first.
        return Arrays.asList(context.getResources().getStringArray(R.array.default_materials));
    }

    /**
     * Four indicator ids, in this order, in a new mutable list; IdListStep stores them as the
     * settings indicators.
     */
    public static final List<Integer> getDefaultIds() {
        final List<Integer> ids = new ArrayList<>();
        ids.add(152);
        ids.add(155);
        ids.add(87);
        ids.add(114);

        return ids;
    }

    /**
     * InitialItemsStep stores this result when the settings hold no news categories.
     */
    public static List<biz.drarenor.iwc.bossattraction.network.model.usersetting.NewsCategory> getDefaultCompanyList() {
        return createCompanies("");
    }

    /**
     * Two NewsCategory types meet here: each category returned by getByCode becomes a
     * settings-model NewsCategory carrying only its id, in the same order. A null lookup gives a
     * one-element list holding the default category's id, while an empty array gives an empty
     * list.
     */
    public static List<biz.drarenor.iwc.bossattraction.network.model.usersetting.NewsCategory> createCompanies(String keywords) {
        final NewsCategory[] categories = NewsCategory.getByCode(keywords);
        final List<biz.drarenor.iwc.bossattraction.network.model.usersetting.NewsCategory> list = new ArrayList<>();
        if (categories == null) {
            biz.drarenor.iwc.bossattraction.network.model.usersetting.NewsCategory c = new biz.drarenor.iwc.bossattraction.network.model.usersetting.NewsCategory();
            c.setNewsCategoryId(NewsCategory.defaultCategory().getId());
            list.add(c);
        } else {
            for (NewsCategory item : categories) {
                biz.drarenor.iwc.bossattraction.network.model.usersetting.NewsCategory c = new biz.drarenor.iwc.bossattraction.network.model.usersetting.NewsCategory();
                c.setNewsCategoryId(item.getId());
                list.add(c);
            }
        }

        return list;
    }

    /**
     * Six codes that AccountSetStep stores as finance-overview subjects; the first is
     * CashAndCashEquivalents' "01111100".
     */
    public static List<String> getDefaultIndexItems() {
        final List<String> codes = new ArrayList<>();
        codes.add(AccountItem.CashAndCashEquivalents.getCode());
        codes.add(AccountItem.Inventories.getCode());
        codes.add(AccountItem.EPS.getCode());
        codes.add(AccountItem.OperatingRevenue.getCode());
        codes.add(AccountItem.GrossProfit.getCode());
        codes.add(AccountItem.Pre_Tax_Income.getCode());
        return codes;
    }

    public static List<String> getDefaultReportItems() {
        final List<String> codes = new ArrayList<>();
        codes.add(AccountItem.CashAndCashEquivalents.getCode());
        codes.add(AccountItem.NetNotesReceivable.getCode());
        codes.add(AccountItem.NetAccountsReceivable.getCode());
        codes.add(AccountItem.Inventories.getCode());
        codes.add(AccountItem.EPS.getCode());
        codes.add(AccountItem.OperatingRevenue.getCode());
        codes.add(AccountItem.OperatingCost.getCode());
        codes.add(AccountItem.GrossProfit.getCode());
        codes.add(AccountItem.OperatingExpense.getCode());
        codes.add(AccountItem.OperatingIncome.getCode());
        return codes;
    }

    public static List<String> getDefaultSummaryItems() {
        final List<String> codes = new ArrayList<>();
        codes.add(AccountItem.CashAndCashEquivalents.getCode());
        codes.add(AccountItem.OperatingRevenue.getCode());
        return codes;
    }

    /**
     * Only the Taiwan and China regions produce one company; every other region leaves comp null,
     * so the result is an empty list, never null. The country comes from the region's locale, not
     * from the argument.
     */
    public static List<FavoriteCompany> getDefaultCompanies(Context context, String locale) {
        final DataRegion region = DataRegion.fromLocale(locale);
        FavoriteCompany comp = null;
        final List<FavoriteCompany> list = new ArrayList<>();

        switch (region) {
            case Taiwan:
                comp = new FavoriteCompany();
                comp.setCountry(region.getLocale());
                comp.setUnitNumber("22099131");
                comp.setCompanyName(context.getString(R.string.twd_default_company_name));
                comp.setBriefName(context.getString(R.string.twd_default_company_brief_name));
                comp.setStockIndustryId("A03");
                comp.setStockCode("TW_2330");
                break;
            case China:
                comp = new FavoriteCompany();
                comp.setCountry(region.getLocale());
                comp.setUnitNumber("300378");
                comp.setCompanyName(context.getString(R.string.cny_default_company_name));
                comp.setBriefName(context.getString(R.string.cny_default_company_brief_name));
                comp.setStockIndustryId("A01");
                comp.setStockCode("CN_300378");
                break;
            default:
                break;
        }

        if (comp != null) {
            list.add(comp);
        }

        return list;
    }

    public static Map<String, Boolean> getDefaultGuideFlags() {
        final Map<String, Boolean> flags = new HashMap<>();
        flags.put("IsIndexShowGuideByApp", false);
        flags.put("IsIndexShowGuideByWeb", false);

        return flags;
    }

    /**
     * Six modules, all enabled. CategoryListStep stores them, and ProduceStockStep and StoreStep
     * fall back to them for a null or empty list. Because the list already contains Produce, Stock
     * and Store, those steps' addIfMissing calls add nothing after level 5.
     */
    public static List<CustomSnapshot> getDefaultModules() {
        final List<CustomSnapshot> items = new ArrayList<>();
        items.add(new CustomSnapshot(SnapshotType.Contract.name(), true));
        items.add(new CustomSnapshot(SnapshotType.Profit.name(), true));
        items.add(new CustomSnapshot(SnapshotType.Collection.name(), true));
        items.add(new CustomSnapshot(SnapshotType.Produce.name(), true));
        items.add(new CustomSnapshot(SnapshotType.Stock.name(), true));
        items.add(new CustomSnapshot(SnapshotType.Store.name(), true));

        return items;
    }
}
