/*
 * Reads the stored operation year through the shared-preference module. When nothing is stored, it
 * returns the current year instead, so callers get a year either way.
 */
package biz.drarenor.iwc.bossattraction.settings;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.core.util.ViewUtils;

public class OperationTimeSettings {
    public static int getOperationYear() {
        return AppManager.getSharedPreferenceModule().getSqlUserProfilePrefs().getInt("KEY_INT_INTERNAL_OPERATION_TIME_YEAR", ViewUtils.getCurrentYear());
    }
}
