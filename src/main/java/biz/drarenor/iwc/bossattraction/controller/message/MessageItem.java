/*
 * Wraps one notification message as a list row of view type 1, the type MessageAdapter inflates.
 * The message's category id string selects both the row icon and, through navigate, which
 * analytics open event is reported. The title is the message content, and the date is its creation
 * time formatted by DisplayFormat.
 */
package biz.drarenor.iwc.bossattraction.controller.message;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.external.notification.model.NotificationMessage;
import biz.drarenor.iwc.core.util.DisplayFormat;

import java.util.Date;

public class MessageItem implements ItemInfo {
    private NotificationMessage message;

    public MessageItem(NotificationMessage message) {
        this.message = message;
    }

    // Reports the opened notification's category group; "102007" is not reported.
    public void navigate() {
        switch (message.getCategoryId()) {
            case "001001":
            case "001002":
                AppManager.getAnalyticsModule().getNotificationModule().onRawMaterialOpen();
                break;
            // Group ids come from three families: 003xxx without 003003, the single 101003, and
            // 102xxx.
            case "003001":
            case "003002":
            case "003004":
            case "003005":
            case "101003":
            case "102001":
            case "102002":
            case "102003":
            case "102004":
            case "102005":
            case "102006":
            case "102008":
            case "102009":
                AppManager.getAnalyticsModule().getNotificationModule().onGroupOpen();
                break;
            case "002001":
            case "002002":
                AppManager.getAnalyticsModule().getNotificationModule().onExchangeRateOpen();
                break;
            // All sixteen ids from 103001 to 103016 report as operation opens; 103011 follows
            // 103012 here, but the order of distinct case labels does not change matching.
            case "103001":
            case "103002":
            case "103003":
            case "103004":
            case "103005":
            case "103006":
            case "103007":
            case "103008":
            case "103009":
            case "103010":
            case "103012":
            case "103011":
            case "103013":
            case "103014":
            case "103015":
            case "103016":
                AppManager.getAnalyticsModule().getNotificationModule().onOperationOpen();
                break;
            case "004001":
                AppManager.getAnalyticsModule().getNotificationModule().onNewsOpen();
                break;
        }

    }

    public int getIconResId() {
        // The same null rule as navigate applies. Default is written first, but Java still checks
        // every case label, so default catches only unlisted ids and gives them the system icon.
        switch (message.getCategoryId()) {
            default:
                return R.mipmap.btn_notice_system;
            case "103001":
            case "103002":
            case "103003":
            case "103004":
            case "103005":
            case "103006":
            case "103007":
            case "103008":
            case "103009":
            case "103010":
            case "103012":
            case "103011":
            case "103013":
            case "103014":
            case "103015":
            case "103016":
                return R.mipmap.btn_notice_internal;
            case "004001":
                return R.mipmap.btn_notice_news;
            case "001001":
            case "001002":
                return R.mipmap.btn_notice_material;
            case "002001":
            case "002002":
                return R.mipmap.btn_notice_currency;
            // This group also includes "102007", so that row shows the group icon even though
            // navigate reports nothing for it.
            case "102001":
            case "102002":
            case "102003":
            case "102004":
            case "102005":
            case "102006":
            case "102007":
            case "102008":
            case "102009":
            case "101003":
            case "003001":
            case "003002":
            case "003004":
            case "003005":
                return R.mipmap.btn_notice_group;
        }
    }

    public NotificationMessage getMessage() {
        return message;
    }

    public String getDate() {
        // getCreateTime goes to Date(long), which reads the value as milliseconds since the epoch.
        return DisplayFormat.formatDateTime(new Date(message.getCreateTime()));
    }

    public String getTitle() {
        return message.getContent();
    }

    @Override
    public int getItemViewType() {
        return 1;
    }
}
