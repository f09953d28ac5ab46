/*
 * Request that carries a CategorySettings object to be saved as the user's notification setting,
 * tagged SetUserNotificationSetting. The setting is stored as given and returned unchanged by
 * getSetting.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.notification;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.account3.CategorySettings;

public class SetUserNotificationSettingRequest extends FlaggedResult {

    private CategorySettings setting;

    /*
    * SetUserNotificationSettingRequest
    * 設定使用者的通知設定
    * 本 Request 尚未實作 Cache
    * **/
    public SetUserNotificationSettingRequest(CategorySettings setting) {
        // The flag is hard-coded to false, so no caller can make this request cacheable.
        super(RequestType.SetUserNotificationSetting, false);
        this.setting = setting;
    }

    public CategorySettings getSetting() {
        return setting;
    }
}
