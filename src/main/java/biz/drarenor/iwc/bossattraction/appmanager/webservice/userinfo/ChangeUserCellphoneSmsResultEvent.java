package biz.drarenor.iwc.bossattraction.appmanager.webservice.userinfo;

import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.RestErrorType;

/**
 * Result of sending the cellphone change SMS as the screens read it; ChangeUserCellphoneSmsResult
 * is the one posted.
 */
public interface ChangeUserCellphoneSmsResultEvent {
    /**
     * Only state and error; sending the SMS hands no data back to the screens.
     */
    Resource.State getState();
    RestErrorType getError();
}
