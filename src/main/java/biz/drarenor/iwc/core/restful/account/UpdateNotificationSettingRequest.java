package biz.drarenor.iwc.core.restful.account;

import biz.drarenor.iwc.core.restful.account3.CategorySettings;
import biz.drarenor.iwc.core.restful.account4.SetUserNotificationSettingRequest;

/**
 * Saves the user's notification settings (SetUserNotificationSettingRequest), under the name the
 * notification handler uses.
 */
public class UpdateNotificationSettingRequest extends SetUserNotificationSettingRequest {
    /**
     * Takes no callback; the settings body alone goes to SetUserNotificationSettingRequest.
     */
    public UpdateNotificationSettingRequest(CategorySettings body) {
        super(body);
    }
}
