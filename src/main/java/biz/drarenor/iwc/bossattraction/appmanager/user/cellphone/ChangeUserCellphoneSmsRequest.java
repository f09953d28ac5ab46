/*
 * Keeps the cellphone and SMS code strings given at construction and, tagged
 * RequestType.ChangeUserCellphoneSms with a false flag, turns them into a PhoneBody for the REST
 * call.
 */
package biz.drarenor.iwc.bossattraction.appmanager.user.cellphone;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.account3.PhoneBody;

/**
 * 送出修改用户手机请求物件
 */
public class ChangeUserCellphoneSmsRequest extends FlaggedResult {
    private String cellphone;
    private String smsCode;

    public ChangeUserCellphoneSmsRequest( String cellphone , String smsCode) {
        super(RequestType.ChangeUserCellphoneSms, false);
        this.cellphone = cellphone;
        this.smsCode = smsCode;
    }

    /**
     * Each call allocates a new PhoneBody from the two constructor strings; nothing is checked, so
     * null values pass straight into the body.
     */
    public PhoneBody buildRestfulRequest() {
        PhoneBody body = new PhoneBody();
        body.setPhoneCountry(cellphone);
        body.setPhone(smsCode);

        return body;
    }
}
