/*
 * Enumerates cache request kinds, one constant per cached response, grouped by the section
 * comments. The constants carry no fields, so each is known only by its name and declaration
 * order. NotificationListCache takes NOTIFICATION_LIST.name() as its only cache key, so renaming
 * that constant changes the key, and data saved under the old name is no longer loaded.
 */
package biz.drarenor.iwc.bossattraction.cache;

/**
 * 请求快取类型
 */
public enum RequestType {
    //---报价---
    ALL_MATERIALS,
    ATTENTION_MATERIAL,
    MATERIAL_HISTORY,
    MATERIAL_CONTENT,
    ALL_CURRENCIES,
    ATTENTION_CURRENCY,
    CURRENCY_HISTORY,
    CURRENCY_CONTENT,
    //---報告---
    ANALYZE_REPORT,
    COMPARE_ABILITY,
    MANAGEMENT_SCORE,
    NEW_INDUSTRY_COUNTRY_COMPANIES,
    INDUSTRY_IWC_LIST,
    INDUSTRY_COMMON_LIST,
    SEARCH_COMPANY,
    FEEDBACK_QUESTION,
    //---股價---
    STOCK,
    STOCK_HISTORY,
    ATTENTION_COMPANY_STOCK_TIME_STAMP_NAME,
    ATTENTION_COMPANY_STOCK_HISTORY_TIME_STAMP_NAME,
    COMPANY_STOCK_TIME_STAMP_NAME,
    COMPANY_STOCK_HISTORY_TIME_STAMP_NAME,
    //---project---
    OLD_PROJECT_CONTENT_CACHE,
    PROJECT_DETAIL,
    PROJECT_CONTENT_CACHE,
    PROJECT_LIST,
    PROJECT_KEY_ACTION_CONTENT_CACHE,
    PROJECT_LOG_LIST,
    //---newsAlpha---
    NEWS_CARD_NEWS_KEY,
    NEWS_COMPANY_KEY,
    NEWS_INDUSTRY_KEY,
    //customNews
    CUSTOM_NEWS_CATEGORY_LIST_KEY,
    CUSTOM_NEWS_DETAIL_KEY,
    //---集团合并⊙0⊙！---
    PROFIT_TARGET_YEAR,
    @Deprecated    MONTH_PROFIT,
    MONTHLY_TURNOVER,
    COMPARE_COLLECTION_TARGET,
    COMPARE_TURNOVER_TARGET,
    COLLECTION_QUERY,
    RECEIPT_TARGET,
    SNAPSHOT_OVERVIEW,
    CROSS_GROUP_SNAPSHOT,
    CROSS_GROUP_PERMISSION,
    PROFIT_COMPARE,

    /**
     * Blank lines only separate groups visually; all constants share one declaration order, and
     * inserting one here shifts the ordinal of everything after it.
     */
    CONTRACT_COMPARE,
    MONTHLY_CONTRACT,
    CONTRACT_TARGET,

    STORE_TARGET,
    STORE_COMPARE,
    MONTHLY_STORE,

    DELINQUENCY_LIST,
    DELINQUENT_CACHE,
    /**
     * Also deprecated but kept, for the same reasons as MONTH_PROFIT above.
     */
    @Deprecated DELINQUENT_HISTORY,

    OVERDUE,
    PRODUCT_OVERDUE,
    PRODUCT_UNFINISHED,
    PRODUCT_TREND,

    INVENTORY,
    INVENTORY_DETAIL,
    INVENTORY_CATEGORY_TREND,
    INVENTORY_TREND,
    INVENTORY_CATEGORY_LIST,

    //---経管診断---
    MGMT_INDICATOR_BY_YEAR,
    MGMT_INDICATOR_TARGET_LIST,
    MGMT_INDICATOR_MAINTENANCE_RECORDS,

    MGMT_SCORE_RANK,

    //---自訂產業指標---
    INDICATOR_LIST,
    INDICATOR_COMPARE_DATA_HAS_GROUP_LIST,
    INDICATOR_INDUSTRY_META,

    INDICATOR_TRENDING_DATA,
    ACCOUNT_TRENDING_LIST,
    INDICATOR_VALUE_ENTITY,

    //--科目量化--
    SUBJECT_VALUE_V3,
    SUBJECT_REVENUE,
    SUBJECT_LIST,
    SUBJECT_TREND_V3,
    PUBLIC_SUBJECT_VALUE,

    // Notification messages
    NOTIFICATION_LIST,

    // 杜邦分析
    DUPONT_STATEMENT,
    DUPONT_TRIAL_LIST,
    DUPONT_TRIAL,

    // 打绩财报
    FINANCIAL_STATEMENT_EXIST,

    // 是否开启营运预警
    FINANCIAL_WARNING_LIST,

    // 群组
    GROUP_USER_LIST, // 群租中的用户清单
    GROUP_LIST, // 使用者能管理的群租清单
    GROUP_INFO, // 个别群租的资讯
    GROUP_ROLE_LIST,
    PROFILE_GROUP_LIST, // 群租的细节资讯
    GROUP_ROLE_PERMISSION_LIST,
    ALL_GROUP_USER_LIST, // 群组的新增用户清单
    GROUP_MENU_PERMISSION_LIST,
    // 群組賦權推展
    GROUP_PROJECT_LIST, // 群租的任务清单
    PROJECT_TASK_LOG, //  所有的任务清单
    ORDER_LIST,
    MONITOR_BOARD_LIST,

    //管理看板
    MONITOR_ROOT_INDICATOR_LIST,
    HIERARCHY_INDICATOR,
    MONITOR_INDICATOR_TREND,
    MONITOR_NEWEST_TIME,



    /************************************
     *
     * user 設定
     *
     ************************************/
    UserNotificationSetting,
}
