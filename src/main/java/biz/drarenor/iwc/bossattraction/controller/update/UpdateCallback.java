/*
 * Receives the result of AppUpdater.checkForUpdate: no update, an optional or forced update with
 * the chosen market source, or a failure.
 */
package biz.drarenor.iwc.bossattraction.controller.update;

import biz.drarenor.iwc.core.restful.version.model.VersionInfo;
import biz.drarenor.iwc.restfulengine.ServiceException;

public interface UpdateCallback {
    void onNoUpdateAvailable();
    void onUpdateAvailable(VersionInfo info, AppUpdater.MarketSource marketSource);
    void onUpdateFailed(ServiceException e);
    void onForceUpdateAvailable(VersionInfo info, AppUpdater.MarketSource marketSource);
}
