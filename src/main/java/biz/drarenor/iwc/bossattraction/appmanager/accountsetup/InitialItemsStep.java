/*
 * Unleveled step that runs on every pass. It fills the news categories with the default list only
 * when they are null or empty, and reports a change only then.
 */
package biz.drarenor.iwc.bossattraction.appmanager.accountsetup;

import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;

public class InitialItemsStep implements SetupStep {

    @Override
    public boolean apply(UserSettings settings) {
        boolean needUpdate;
        if ((settings.getNewsCategories() == null || settings.getNewsCategories().isEmpty())) {
            needUpdate = true;
            settings.setNewsCategories(DefaultData.getDefaultCompanyList());
        } else {
            needUpdate = false;
        }

        return needUpdate;
    }
}
