/*
 * Error categories for REST failures; ErrorMapper picks one from a status code or an exception's
 * message.
 */
package biz.drarenor.iwc.core.restful;

public enum RestErrorType {
    WEB_IO_ERROR,
    PERMISSION_DENIED,
    JSON_ERROR,
    CLIENT_ERROR,
    SERVER_ERROR,
    UNKNOWN_ERROR,
    EMPTY,
    TOKEN_FAIL,
    VERSION_PARSE_ERROR,
    MISSING_PARAMETER,
    SMS_SEND_FAIL,
    DATA_IS_EXIST,
    PARAMETER_BE_USED,
    PARAMETER_EXPIRED,
    DATA_CANT_MODIFY,
    INVITE_FULL,
    PASSWORD_VERIFICATION_FAILED,
    ALREADY_EXIT,
    DATA_EXPIRED,
    REQUEST_PARA_ERROR
}
