/*
 * Turns codes and server models into user-facing text from Android string resources: progress
 * statuses, group roles, news categories, currency choices, order plans, promo-code results,
 * billing periods and production states. Most lookups use the application context from
 * AppApplication unless the caller passes one, so text follows the device language at the time of
 * the call. Status labels are built once and kept in a static map, while every other label is read
 * from resources on each call. Unknown codes fall back to a catch-all label or an empty string
 * rather than throwing.
 */
package biz.drarenor.iwc.bossattraction.settings;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.NewsCategory;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.v3.group.PermissionPreset;
import biz.drarenor.iwc.bossattraction.v3.group.adapter.CurrencyOption;
import biz.drarenor.iwc.bossattraction.v3.purchase.EditionType;
import biz.drarenor.iwc.core.restful.security.group.entity.Role;
import biz.drarenor.iwc.core.restful.security.orders.orderdata.OrderDetail;
import biz.drarenor.iwc.core.restful.security.purchase.entity.PromoTrialResult;
import biz.drarenor.iwc.core.util.BlankChecker;
import biz.drarenor.iwc.core.util.CryptoUtil;
import biz.drarenor.iwc.core.util.DisplayFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContextUtils extends BlankChecker {

    /**
     * Stays null until getStatusLabels first fills it through initStatusLabels, so read it only
     * through that getter.
     */
    private static Map<Integer, String> statusLabels;

    /**
     * Codes outside 0 to 3 give an empty string instead of null, so the result can go straight
     * into a text view.
     */
    public static String getStatusLabel(int status) {
        String label = getStatusLabels().get(status);
        if (label == null) {
            return "";
        }
        return label;
    }

    public static Map<Integer, String> getStatusLabels() {

        // Built only once, so the labels keep the language active at first use; later language
        // changes are not reflected in this map.
        if (statusLabels == null) {
            initStatusLabels();
        }

        return statusLabels;
    }

    private static void initStatusLabels() {
        // LinkedHashMap keeps insertion order, so iterating the returned map yields codes 0, 1, 2,
        // 3 in that order, for example when filling a picker.
        statusLabels = new LinkedHashMap<>();

        statusLabels.put(
                0, AppApplication.getAppContext().getString(R.string.preparing)
        );

        statusLabels.put(
                1, AppApplication.getAppContext().getString(R.string.progressing)
        );

        statusLabels.put(
                2, AppApplication.getAppContext().getString(R.string.completed)
        );

        statusLabels.put(
                3, AppApplication.getAppContext().getString(R.string.aborted)
        );
    }


    public static String getRoleLabel(Role role) {
        // Delegates on the role's id string, so both String-based paths share one mapping.
        return getRoleLabelByCode(role.getRoleId());
    }

    public static String getRoleLabelByCode(String roleCode) {
        Context context = AppApplication.getAppContext();

        // Switching on a String throws NullPointerException for a null code; any unlisted code,
        // including codes made by buildCustomCode, gets the generic customize label.
        switch (roleCode) {
            case "GROUP_ADMIN":
                return context.getString(R.string.manager);

            case "GROUP_WRITER":
                return context.getString(R.string.editor);

            case "GROUP_USER":
                return context.getString(R.string.reader);

            case "GROUP_ACCOUNTANT":
                return context.getString(R.string.role_accountant);

            case "GROUP_MAINTAINER":
                return context.getString(R.string.role_maintainer);

            default:
                return context.getString(R.string.customize);
        }
    }

    public static String getRoleLabel(PermissionPreset groupRole) {
        Context context = AppApplication.getAppContext();

        // Only Admin, Writer and User have their own labels; every other preset shows the
        // customize label, and a null preset throws NullPointerException.
        switch (groupRole) {
            case Admin:
                return context.getString(R.string.manager);

            case Writer:
                return context.getString(R.string.editor);

            case User:
                return context.getString(R.string.reader);

            default:
                return context.getString(R.string.customize);
        }
    }


    public static String buildCustomCode(String roleTitle) {
        // Derived from the title's MD5 hex digest, so the same title always gives the same code.
        String customRoleCode = "CUSTOM_" +
                CryptoUtil.hashHex(roleTitle, "MD5");

        // Uppercasing only changes the hex letters, since the prefix is already uppercase; a
        // digest ending in "ab" ends in "AB".
        return customRoleCode.toUpperCase();
    }


    public static String getDisplayLabel(Context context, NewsCategory newsCategory) {

        int categoryId = newsCategory.getNewsCategoryId();

        // Ids known to the local NewsCategory enum get its localized resource name; any other id
        // falls back to the title sent by the server.
        if (biz.drarenor.iwc.bossattraction.controller.news2.NewsCategory.isValidId(categoryId)) {
            biz.drarenor.iwc.bossattraction.controller.news2.NewsCategory category = biz.drarenor.iwc.bossattraction.controller.news2.NewsCategory.fromId(categoryId);

            return context.getString(category.getNameResId());

        } else {
            return newsCategory.getTitle();
        }
    }


    public static List<CurrencyOption> buildCurrencyOptions(Context context) {
        List<CurrencyOption> currencyOptions = new ArrayList<>();

        // The list order here is the display order: Taiwan, China, US dollar, Hong Kong.
        currencyOptions.add(
                newCurrencyOption(
                        DataRegion.Taiwan.getCurrency(),
                        context.getString(DataRegion.Taiwan.getCurrencyNameRes())
                )
        );

        currencyOptions.add(
                newCurrencyOption(
                        DataRegion.China.getCurrency(),
                        context.getString(DataRegion.China.getCurrencyNameRes())
                )
        );

        // The US dollar entry is given by literal code and its own string resource instead of
        // through DataRegion.
        currencyOptions.add(
                newCurrencyOption(
                        "USD",
                        context.getString(R.string.currency_USD)
                )
        );

        currencyOptions.add(
                newCurrencyOption(
                        DataRegion.HongKong.getCurrency(),
                        context.getString(DataRegion.HongKong.getCurrencyNameRes())
                )
        );

        return currencyOptions;
    }

    private static CurrencyOption newCurrencyOption(String currency, String currencyName) {

        return new CurrencyOption(currency, currencyName);
    }


    public static String describePlan(Context context, OrderDetail orderDetail) {

        // Free orders show only the trial edition title, with no seat count or period.
        if (orderDetail.isFree()) {
            return context.getString(EditionType.Trial.getTitleResId());
        }

        int maxCount = orderDetail.getAccountMaxCount();

        // Parts are joined with no added spaces; with a count of 5 the text is the professional
        // title, then "5", then the person text.
        String plan = context.getString(EditionType.Professional.getTitleResId()) +
                maxCount + context.getString(R.string.person);

        int period = orderDetail.getPeriod();

        // A zero or negative period drops the period part, giving the same text as
        // describePlanBase; a period of 12 instead appends "/12" and the month unit text.
        if (period <= 0) {
            return plan;
        }

        return plan + "/" + period + context.getString(R.string.month3);
    }

    public static String describePlanBase(Context context, OrderDetail orderDetail) {

        if (orderDetail.isFree()) {
            return context.getString(EditionType.Trial.getTitleResId());
        }

        int maxCount = orderDetail.getAccountMaxCount();

        return context.getString(EditionType.Professional.getTitleResId()) +
                maxCount + context.getString(R.string.person);
    }

    public static String describePromo(PromoTrialResult promoTrialResult) {

        return describePromo(
                AppApplication.getAppContext(), promoTrialResult
        );
    }

    public static String describePromo(Context context, PromoTrialResult promoTrialResult) {

        // Any status other than 200 is turned into an error message; only 200 goes on to describe
        // the discount.
        if (promoTrialResult.getPromoCodeStatus() != 200) {
            return describePromoError(context, promoTrialResult.getPromoCodeStatus());
        }

        return describePromoDiscount(context, promoTrialResult);
    }

    private static String describePromoDiscount(Context context, PromoTrialResult result) {

        switch (result.getDiscountType()) {

            case 2:
                // Type 2 shows a fixed amount, always prefixed with the literal "NT$ ".
                return context.getString(R.string.promo_discount_dollar,
                        DisplayFormat.concatWithAmount(
                                "NT$ ",
                                result.getDiscountAmount()
                        )
                );

            case 1:
                // Type 1 shows 100 minus the amount with every '0' character removed: an amount of
                // 20 gives 80, then "8"; 25 gives "75". Any other type yields an empty string.
                return context.getString(R.string.promo_discount_percent,
                        String.valueOf(100 - result.getDiscountAmount()).replace("0", "")
                );

            default:
                return "";
        }
    }

    public static String describePromoError(Context context, int promoCodeStatus) {

        switch (promoCodeStatus) {

            // 200 yields an empty string so callers may pass any status; 421 has its own message
            // and every other status shares the invalid-code message.
            case 200:
                return "";

            case 421:
                return context.getString(R.string.promo_error_not_reusable);

            default:
                return context.getString(R.string.promo_error_invalid);
        }
    }


    public static String describeBillingPeriod(Context context, int period) {

        // Codes 1 to 4 map to week, month, season and year; any other value, including 0, shows
        // the day label.
        switch (period) {
            case 1:
                return context.getString(R.string.week);

            case 2:
                return context.getString(R.string.month);

            case 3:
                return context.getString(R.string.season);

            case 4:
                return context.getString(R.string.year);

            default:
                return context.getString(R.string.day2);
        }
    }


    public static String describeProductionStatus(Context context, int status) {

        // Only 1, 2 and 3 have labels; every other value shows the unknown label.
        if (status == 1) {
            return context.getString(R.string.not_produce);

        } else if (status == 2) {
            return context.getString(R.string.parts_provided);

        } else if (status == 3) {
            return context.getString(R.string.producing);

        } else {
            return context.getString(R.string.unknown);
        }
    }


    public static String describeUnitPrice(Context context) {

        // The currency code comes from the user held by SessionManager, not from the passed
        // context.
        String localeTag =
                SessionManager.getInstance().getCurrentUser().getCurrency();

        return DataRegion.getCurrencyName(localeTag) + "/" +
                context.getString(R.string.thousand_dollars);
    }
}
