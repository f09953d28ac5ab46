/*
 * Holds every endpoint address of the web service as a static string made of the current base
 * address plus a path. After the field initializers have set the bare paths, the static block
 * reads the base address and applies it through setBaseUrl. setBaseUrl uses reflection to rewrite
 * every public, static, non-final String field, cutting off the old base by length and putting the
 * new one in front. baseUrl records which base is currently in front of the paths, and getBaseUrl
 * and setBaseUrl both lock on the class.
 */
package biz.drarenor.iwc.core.config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Addresses of the web service's endpoints: the service's base address followed by each path.
 * <p>
 * The base address is a setting of the run, never a fixed address: the system property
 * {@value #BASE_URL_PROPERTY} or, when that is unset, the environment variable
 * {@value #BASE_URL_ENV} (e.g. {@code http://127.0.0.1:8080/api}). When neither is set, the
 * endpoints are the bare paths and requests fail. setBaseUrl changes it at run time.
 * <p>
 * Paths that callers extend by a value directly (dupontTrial + itemId) end with '/'; the others
 * are extended by "/" + value.
 */
public class ApiEndpoints {

    /**
     * Final, so setBaseUrl skips this name and the next one and never puts the base in front of
     * them.
     */
    public static final String BASE_URL_PROPERTY = "iwc.api.base";
    public static final String BASE_URL_ENV = "IWC_API_BASE";

    /**
     * Endpoint fields stay non-final so that setBaseUrl can rewrite them. A new field gets the
     * base only if it is also a public, static, non-final String.
     */
    public static String GROUP_INFO_UPDATE_URL = "/group/info/update";
    public static String GROUP_MEMBER_URL = "/group/member";
    public static String GROUP_PHOTO_UPLOAD_URL = "/group/photo/upload";
    public static String GROUP_PHOTO_URL = "/group/photo";
    public static String GROUP_ROLE_URL = "/group/role";
    public static String GROUP_USER_SYNC_URL = "/group/user/sync";
    public static String SET_GROUP_MENU_PERMISSION_URL = "/group/menu/permission";
    public static String USER_PHOTO = "/user/photo";
    public static String appVersion = "/app/version";
    public static String certAll = "/cert/all";
    public static String companyList = "/company/list";
    public static String companyListSearch = "/company/list/search";
    public static String currency = "/currency";
    public static String currencyHistory = "/currency/history";
    public static String dataNewestTime = "/data/newest/time";
    public static String dataTrend = "/data/trend";
    public static String deviceRegister = "/device/register";
    public static String deviceUnregister = "/device/unregister";
    public static String dupontStatement = "/dupont/statement";
    public static String dupontTrial = "/dupont/trial/";
    public static String dupontTrialList = "/dupont/trial/list/";
    public static String feedback = "/feedback";
    public static String feedbackRevert = "/feedback/revert";
    public static String feedbackUpload = "/feedback/upload";
    /**
     * This path, like dupontTrialList, projectRead, schemaDashboard and schemaMenu, also ends with
     * '/' and is extended by a value directly.
     */
    public static String financialStatementExist = "/financial/statement/exist/";
    public static String group = "/group";
    public static String groupAlias = "/group/alias";
    public static String groupDelete = "/group/delete";
    public static String groupExit = "/group/exit";
    public static String groupInfo = "/group/info";
    public static String groupInviteAnswer = "/group/invite/answer";
    public static String groupMenu = "/group/menu";
    public static String groupOwnUserList = "/group/own/user/list";
    /**
     * Same path as GROUP_ROLE_URL. Each field is rebased separately, so both always hold the same
     * address.
     */
    public static String groupRole = "/group/role";
    public static String groupRolePermission = "/group/role/permission";
    public static String groupUser = "/group/user";
    public static String groupUserList = "/group/user/list";
    public static String indicator = "/indicator";
    public static String indicatorCompareCompany = "/indicator/compare/company";
    public static String indicatorComparePublicTrend = "/indicator/compare/public/trend";
    public static String indicatorComparePublicTrendAccount = "/indicator/compare/public/trend/account";
    public static String indicatorCompareTrend = "/indicator/compare/trend";
    public static String indicatorCompareTrendAccount = "/indicator/compare/trend/account";
    public static String indicatorValue = "/indicator/value";
    public static String indicatorValueMeasure = "/indicator/value/measure";
    public static String indicatorValueMeasurePublic = "/indicator/value/measure/public";
    public static String industryListIwc = "/industry/list/iwc";
    public static String login = "/login";
    public static String logout = "/logout";
    public static String material = "/material";
    public static String materialHistory = "/material/history";
    public static String mgmtScoreRanking = "/mgmt/score/ranking";
    public static String news = "/news";
    public static String newsId = "/news/id";
    public static String newsKeywordCompany = "/news/keyword/company";
    public static String newsKeywordCustom = "/news/keyword/custom";
    public static String newsKeywordCustomCategory = "/news/keyword/custom/category";
    public static String newsKeywordIndustry = "/news/keyword/industry";
    public static String newsRead = "/news/read";
    public static String notificationCommodity = "/notification/commodity";
    public static String notificationCurrency = "/notification/currency";
    public static String notificationList = "/notification/list";
    public static String notificationRead = "/notification/read";
    public static String oauthAuthorize = "/oauth/authorize";
    public static String oauthToken = "/oauth/token";
    public static String orderList = "/order/list";
    public static String passwordForgot = "/password/forgot";
    public static String passwordForgotChange = "/password/forgot/change";
    public static String passwordForgotCode = "/password/forgot/code";
    public static String passwordForgotResend = "/password/forgot/resend";
    public static String passwordForgotV1 = "/v1/password/forgot";
    public static String permission = "/permission";
    public static String profile = "/profile";
    public static String project = "/project";
    public static String projectLog = "/project/log";
    public static String projectR1 = "/project/r1";
    public static String projectRead = "/project/read/";
    public static String projectStatus = "/project/status";
    public static String promoTrial = "/promo/trial";
    public static String purchase = "/purchase";
    public static String schemaDashboard = "/schema/dashboard/";
    public static String schemaIndicatorHierarchyQuery = "/schema/indicator/hierarchy/query";
    public static String schemaMenu = "/schema/menu/";
    public static String signUp = "/signup";
    public static String signUpResend = "/signup/resend";
    public static String snapshotCollection = "/snapshot/collection";
    public static String snapshotCollectionQuery = "/snapshot/collection/query";
    public static String snapshotCollectionTarget = "/snapshot/collection/target";
    public static String snapshotCollectionTargetQuery = "/snapshot/collection/target/query";
    public static String snapshotCollectionTargetQueryAlt = "/snapshot/collection/target/query/alt";
    public static String snapshotContract = "/snapshot/contract";
    public static String snapshotContractCompare = "/snapshot/contract/compare";
    public static String snapshotContractQuery = "/snapshot/contract/query";
    public static String snapshotContractTarget = "/snapshot/contract/target";
    public static String snapshotContractTargetQuery = "/snapshot/contract/target/query";
    public static String snapshotInventoryCategoryList = "/snapshot/inventory/category/list";
    public static String snapshotInventoryDetail = "/snapshot/inventory/detail";
    public static String snapshotInventoryTrend = "/snapshot/inventory/trend";
    public static String snapshotInventoryTrendCategory = "/snapshot/inventory/trend/category";
    public static String snapshotInventoryV31 = "/v3.1/snapshot/inventory";
    public static String snapshotOverdue = "/snapshot/overdue";
    public static String snapshotOverview = "/snapshot/overview";
    public static String snapshotOverviewCross = "/snapshot/overview/cross";
    public static String snapshotOverviewCrossCheck = "/snapshot/overview/cross/check";
    public static String snapshotProductOverdue = "/snapshot/product/overdue";
    public static String snapshotProductTrend = "/snapshot/product/trend";
    public static String snapshotProductUnfinished = "/snapshot/product/unfinished";
    public static String snapshotProfitTarget = "/snapshot/profit/target";
    public static String snapshotRevenue = "/snapshot/revenue";
    public static String snapshotRevenueCompare = "/snapshot/revenue/compare";
    public static String snapshotRevenueTarget = "/snapshot/revenue/target";
    public static String snapshotRevenueV31 = "/v3.1/snapshot/revenue";
    public static String snapshotStoreCompare = "/snapshot/store/compare";
    public static String snapshotStoreQuery = "/snapshot/store/query";
    public static String snapshotStoreTarget = "/snapshot/store/target";
    public static String snapshotStoreTargetQuery = "/snapshot/store/target/query";
    public static String socialLoginApp = "/social/login/app";
    public static String stock = "/stock";
    public static String stockHistory = "/stock/history";
    public static String subjectList = "/subject/list";
    public static String subjectTrend = "/subject/trend";
    public static String subjectTrendPublic = "/subject/trend/public";
    public static String subjectValue = "/subject/value";
    public static String subjectValuePublic = "/subject/value/public";
    public static String user = "/user";
    public static String userCellphone = "/user/cellphone";
    public static String userCellphoneSms = "/user/cellphone/sms";
    public static String userExist = "/user/exist";
    public static String userInfo = "/user/info";
    public static String userNotificationSetting = "/user/notification/setting";
    public static String userPassword = "/user/password";
    public static String verifySms = "/verify/sms";
    public static String warningList = "/warning/list";

    /**
     * Starts empty so that the first setBaseUrl, run from the static block, cuts nothing off the
     * bare paths. Afterwards every rebasable field equals baseUrl followed by its path.
     */
    private static String baseUrl = "";

    static {
        // Static initializers run in text order, so this block must stay below the baseUrl
        // declaration and the path fields. If it ran earlier, the later initializers would
        // overwrite the rebased values.
        setBaseUrl(readBaseUrl());
    }

    private static String readBaseUrl() {
        // The system property wins over the environment variable. A property that is only
        // whitespace counts as unset.
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.trim().length() == 0) {
            url = System.getenv(BASE_URL_ENV);
        }
        // The environment value is trimmed too, and a missing variable gives "", which leaves the
        // paths bare.
        return url == null ? "" : url.trim();
    }

    /**
     * Locks on the class, as setBaseUrl does, so the value cannot be read while a rebase is in
     * progress.
     */
    public static synchronized String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Puts the new base address in front of every endpoint's path. A trailing '/' of the base is
     * dropped, since every path starts with one.
     */
    public static synchronized void setBaseUrl(String url) {
        // A null address is treated as "", which puts the fields back to their bare paths.
        String newBase = url == null ? "" : url;
        while (newBase.endsWith("/")) {
            newBase = newBase.substring(0, newBase.length() - 1);
        }
        // getDeclaredFields also returns the private baseUrl and the two final names, and the
        // check below skips all three.
        for (Field field : ApiEndpoints.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (field.getType() != String.class || !Modifier.isStatic(modifiers)
                    || !Modifier.isPublic(modifiers) || Modifier.isFinal(modifiers)) {
                continue;
            }
            try {
                String path = ((String) field.get(null)).substring(baseUrl.length());
                field.set(null, newBase + path);
            } catch (IllegalAccessException e) {
                // A reflection access failure is rethrown unchecked, so callers of setBaseUrl,
                // including the static block, need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        // baseUrl is updated only after the loop, so every field above is cut using the old base's
        // length.
        baseUrl = newBase;
    }
}
