/*
 * Reports a resend result: new registration info, an expired code, or an error message.
 */
package biz.drarenor.iwc.bossattraction.signup;

import biz.drarenor.iwc.core.restful.account.model.RegisterInfo;

public interface ResendVerificationListener
{
    void onSuccess(RegisterInfo info);

    void onExpired();

    void onError(String message);
}
