/*
 * Maps REST failures to RestErrorType: named status codes first, then ranges, with
 * connection-problem messages checked before the status code.
 */
package biz.drarenor.iwc.core.util;

import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.restfulengine.ServiceException;

public class ErrorMapper {
    public static RestErrorType fromStatusCode(int statusCode) {
        switch (statusCode) {
            case 401:
                return RestErrorType.TOKEN_FAIL;
            case 403:
                return RestErrorType.PERMISSION_DENIED;
            case 419://无参数
                return RestErrorType.MISSING_PARAMETER;
            case 421://参数被用过了
                return RestErrorType.PARAMETER_BE_USED;
            case 422://参数超时
                return RestErrorType.PARAMETER_EXPIRED;
            case 424://密码不匹配
                return RestErrorType.PASSWORD_VERIFICATION_FAILED;
            case 425://验证码发送失败
                return RestErrorType.SMS_SEND_FAIL;
            case 426://数据已存在
                return RestErrorType.DATA_IS_EXIST;
            case 433:
                return RestErrorType.DATA_CANT_MODIFY;
            case 434:
                return RestErrorType.INVITE_FULL;

            case 204:
                return RestErrorType.EMPTY;

            default:
                // Unlisted codes fall into ranges: 503 gives SERVER_ERROR, 404 gives CLIENT_ERROR,
                // and 302 or 0 gives UNKNOWN_ERROR.
                if (statusCode >= 500 && statusCode < 600) {
                    return RestErrorType.SERVER_ERROR;
                }

                if (statusCode >= 400 && statusCode < 500) {
                    return RestErrorType.CLIENT_ERROR;
                }
                return RestErrorType.UNKNOWN_ERROR;
        }
    }

    public static boolean isPermissionDenied(ServiceException exception) {
        if (exception == null) {
            return false;
        }
        // Only 403 counts; 401 maps to TOKEN_FAIL instead.
        return exception.getStatusCode() == 403;
    }

    public static RestErrorType fromServiceException(ServiceException e) {
        // A null exception gives UNKNOWN_ERROR rather than failing.
        if (e == null) {
            return RestErrorType.UNKNOWN_ERROR;
        }
        String message = e.getMessage();
        // Checked before the status code, so a timeout or a missing connection gives WEB_IO_ERROR
        // whatever its code; the match is on substrings of the message.
        if (message.contains("NoConnectionError") ||
                message.contains("TimeoutError") ||
                message.contains("Exception failed to connect")) {
            return RestErrorType.WEB_IO_ERROR;
        }
        return fromStatusCode(e.getStatusCode());
    }
}
