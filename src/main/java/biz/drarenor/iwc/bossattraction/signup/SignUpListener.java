/*
 * Reports sign-up: the registration info on success, or an error message.
 */
package biz.drarenor.iwc.bossattraction.signup;

import biz.drarenor.iwc.core.restful.account.model.RegisterInfo;

public interface SignUpListener
{
    void onSuccess(RegisterInfo info);

    void onError(String message);
}
