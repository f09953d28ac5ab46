/*
 * Result counterpart of the SMS step: a Resource<String> tagged
 * RequestType.ChangeUserCellphoneSmsResult that can also be used wherever a
 * ChangeUserCellphoneSmsResultEvent is expected.
 */
package biz.drarenor.iwc.bossattraction.appmanager.user.cellphone;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.webservice.userinfo.ChangeUserCellphoneSmsResultEvent;

/**
 * 附带变更用户手机简讯结果的 ChangeUserCellphoneSmsResult
 */
public class ChangeUserCellphoneSmsResult extends Resource<String> implements ChangeUserCellphoneSmsResultEvent {
    public ChangeUserCellphoneSmsResult() {
        super(RequestType.ChangeUserCellphoneSmsResult);
    }
}
