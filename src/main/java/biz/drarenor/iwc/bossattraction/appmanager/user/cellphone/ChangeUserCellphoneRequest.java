/*
 * Holds the cellphone string given at construction for a ChangeUserCellphone request with a false
 * flag; buildRestfulRequest makes a new VerifyCodeBody on every call and copies that string into
 * its verify-code field.
 */
package biz.drarenor.iwc.bossattraction.appmanager.user.cellphone;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.account3.VerifyCodeBody;

/**
 * 送出修改用户手机号码请求物件
 */
public class ChangeUserCellphoneRequest extends FlaggedResult {
    private String cellphone;

    public ChangeUserCellphoneRequest(String cellphone) {
        super(RequestType.ChangeUserCellphone, false);
        this.cellphone = cellphone;
    }

    public VerifyCodeBody buildRestfulRequest() {
        VerifyCodeBody request = new VerifyCodeBody();
        request.setVerifyCode(cellphone);

        return request;
    }
}
