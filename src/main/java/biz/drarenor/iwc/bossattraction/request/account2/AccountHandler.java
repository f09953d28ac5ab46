/*
 * Handles account requests: changing the cellphone number, requesting its SMS code, and changing
 * the password. Cellphone events arrive through onReceiveEvent, which picks a path by request
 * type. Each path wraps a fresh result object and the event's data in a CacheResultHandler, then
 * builds the REST body from the event. It sends that body with a ServiceCallback that forwards
 * success unchanged and turns any ServiceException into an error type through ErrorMapper.
 * Password changes are called directly, hash both passwords, and report to an AccountCallback
 * instead of a result handler.
 */
package biz.drarenor.iwc.bossattraction.request.account2;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.user.cellphone.ChangeUserCellphoneRequest;
import biz.drarenor.iwc.bossattraction.appmanager.user.cellphone.ChangeUserCellphoneResult;
import biz.drarenor.iwc.bossattraction.appmanager.user.cellphone.ChangeUserCellphoneSmsRequest;
import biz.drarenor.iwc.bossattraction.appmanager.user.cellphone.ChangeUserCellphoneSmsResult;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.core.restful.account3.PhoneBody;
import biz.drarenor.iwc.core.restful.account3.VerifyCodeBody;
import biz.drarenor.iwc.core.restful.account4.ChangeCellphoneRequest;
import biz.drarenor.iwc.core.restful.account4.ChangeCellphoneSmsRequest;
import biz.drarenor.iwc.core.restful.password.ChangePasswordRequest;
import biz.drarenor.iwc.core.restful.password.model.PasswordForm;
import biz.drarenor.iwc.core.util.ErrorMapper;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest.ServiceCallback;

public class AccountHandler extends BaseRequestHandler {

    @Override
    public void onReceiveEvent(FlaggedResult event) {
        RequestType requestType = event.getRequestType();
        // Event types other than the two cellphone ones are ignored, and each cast assumes the
        // type is only sent with its matching request class.
        if(requestType == RequestType.ChangeUserCellphoneSms) {
            handleChangeCellphoneSms((ChangeUserCellphoneSmsRequest) event);
        } else if(requestType == RequestType.ChangeUserCellphone) {
            handleChangeCellphone((ChangeUserCellphoneRequest) event);
        }
    }

    private void handleChangeCellphone(ChangeUserCellphoneRequest request) {
        CacheResultHandler<String> handler = new CacheResultHandler<>(
            new ChangeUserCellphoneResult(), request.getData());

        sendChangeCellphone(request.buildRestfulRequest(), handler);
    }

    private void sendChangeCellphone(VerifyCodeBody codeBody,
                                        final CacheResultHandler<String> handler) {

        ChangeCellphoneRequest request = new ChangeCellphoneRequest(codeBody);
        // Success data is passed on as is, while failures are mapped to the app's error type
        // before they reach the handler.
        request.setCallback(new ServiceCallback<String>() {
            @Override
            public void onSuccess(String data) {
                handler.onSuccess(data);
            }

            @Override
            public void onError(ServiceException e) {
                handler.onError(ErrorMapper.fromServiceException(e));
            }
        });

        request.execute(request.getRequestTag());
    }

    private void handleChangeCellphoneSms(ChangeUserCellphoneSmsRequest request) {
        CacheResultHandler<String> handler = new CacheResultHandler<>(
            new ChangeUserCellphoneSmsResult(), request.getData());

        // send request
        sendCellphoneRequest(request.buildRestfulRequest(), handler);
    }

    /**
     * Public, and otherwise the same as sendChangeCellphone apart from the request class and the
     * PhoneBody it carries.
     */
    public void sendCellphoneRequest(PhoneBody body, final CacheResultHandler<String> handler) {
        ChangeCellphoneSmsRequest request = new ChangeCellphoneSmsRequest(body);
        request.setCallback(new ServiceCallback<String>() {
            @Override
            public void onSuccess(String data) {
                handler.onSuccess(data);
            }

            @Override
            public void onError(ServiceException e) {
                handler.onError(ErrorMapper.fromServiceException(e));
            }
        });

        request.execute(request.getRequestTag());
    }

    /**
     * Hashes both passwords and sends them with the fixed tag ChangePassword, then reports the
     * outcome to callback, which must be non-null because every branch calls it.
     */
    public void changePassword(String curPwd, String editPwd, final AccountCallback callback) {
        new ChangePasswordRequest(buildPasswordRequest(curPwd, editPwd),
            new ServiceCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    callback.onSuccess();
                }

                @Override
                public void onError(ServiceException e) {
                    // A 419 status is reported as unauthorized rather than as an error; every
                    // other status goes to onError with the original exception, not mapped through
                    // ErrorMapper.
                    if(e.getStatusCode() == 419) {
                        callback.onUnauthorized();
                    } else {
                        callback.onError(e);
                    }
                }
            }
        ).execute("ChangePassword");
    }

    /**
     * Each password is hashed twice, once as given and once lowercased, so the form carries a
     * case-sensitive and a case-insensitive hash; both arguments must be non-null since
     * toLowerCase is called on them. For example, Secret1 gives hash(Secret1) and hash(secret1).
     */
    private PasswordForm buildPasswordRequest(String curPwd, String editPwd) {
        PasswordForm pwForm = new PasswordForm();
        // current password
        pwForm.setCurPwd(StringUtils.hash(curPwd));
        pwForm.setCurPwdIc(StringUtils.hash(curPwd.toLowerCase()));

        // new password
        pwForm.setEditPwd(StringUtils.hash(editPwd));
        pwForm.setEditPwdIc(StringUtils.hash(editPwd.toLowerCase()));

        return pwForm;
    }
}
