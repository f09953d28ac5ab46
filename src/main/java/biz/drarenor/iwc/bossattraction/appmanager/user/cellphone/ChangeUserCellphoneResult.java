/*
 * Holds the String outcome of a cellphone change as a Resource tagged
 * RequestType.ChangeUserCellPhoneResult, and can be passed wherever a
 * ChangeUserCellphoneResultEvent is expected.
 */
package biz.drarenor.iwc.bossattraction.appmanager.user.cellphone;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.webservice.userinfo.ChangeUserCellphoneResultEvent;

/**
 * 附带变更用户手机结果的 ChangeUserCellphoneResult
 */
public class ChangeUserCellphoneResult extends Resource<String> implements ChangeUserCellphoneResultEvent {
    public ChangeUserCellphoneResult() {
        super(RequestType.ChangeUserCellPhoneResult);
    }
}
