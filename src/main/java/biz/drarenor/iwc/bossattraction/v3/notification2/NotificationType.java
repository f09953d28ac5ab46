/*
 * Notification categories, each with a code string, a title string resource and a description
 * string resource.
 */
package biz.drarenor.iwc.bossattraction.v3.notification2;

import biz.drarenor.iwc.bossattraction.R;

public enum NotificationType {

    /**
     * Codes do not follow declaration order (ProjectUpdate's 102 comes after ProjectMaintain's
     * 104), so ordinal() and values() order do not sort by code; compare getCode() instead.
     */
    Finance("101", R.string.finance, R.string.notification_setting_finance_desc),
    InternalOperating("103", R.string.operation, R.string.notification_setting_internal_operation_desc),
    ProjectMaintain("104", R.string.maintenance_reminder, R.string.notification_setting_project_maintain_desc),
    ProjectUpdate("102", R.string.content_update, R.string.notification_setting_project_update_desc),
    DailyNews("004", R.string.daily_news, R.string.notification_setting_daily_news_desc);

    private String code;
    private int titleRes;
    private int descRes;

    NotificationType(String code, int titleRes, int descRes) {
        this.code = code;
        this.titleRes = titleRes;
        this.descRes = descRes;
    }

    public String getCode() {
        return code;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getDescRes() {
        return descRes;
    }
}
