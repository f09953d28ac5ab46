package biz.drarenor.iwc.bossattraction.appmanager.webservice.userinfo;

import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.RestErrorType;

/**
 * Result of changing the cellphone as the screens read it; ChangeUserCellphoneResult is the one
 * posted.
 */
public interface ChangeUserCellphoneResultEvent {
    /**
     * Only state and error; the change hands no data back to the screens.
     */
    Resource.State getState();
    RestErrorType getError();
}
