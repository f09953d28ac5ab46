/*
 * Maps REST error types and service exceptions to localized user-facing strings. getErrorMessage
 * is the shared table, and each feature-specific method overrides a few error types with wording
 * for its screen while delegating every other type back to it. getServiceErrorMessage first
 * matches numeric login error codes and otherwise converts the exception with ErrorMapper before
 * using the shared table.
 */
package biz.drarenor.iwc.core.util;

import android.content.Context;

import biz.drarenor.iwc.core.R;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.restfulengine.ServiceException;

public class ErrorMessages {

    /**
     * Switching on a null error throws NullPointerException, so callers must pass a value.
     */
    public static String getErrorMessage(Context context, RestErrorType error) {
        switch (error) {
            case EMPTY:
                return context.getString(R.string.web_empty_default);
            case CLIENT_ERROR:
                return context.getString(R.string.web_client_error_message);
            case SERVER_ERROR:
                return context.getString(R.string.web_server_error_message);
            case WEB_IO_ERROR:
                return context.getString(R.string.web_io_error_message);
            case MISSING_PARAMETER:
                return context.getString(R.string.missing_parameter);
            case PERMISSION_DENIED:
                return context.getString(R.string.permission_denied_the_function_be_locked);
            case DATA_CANT_MODIFY:
                return context.getString(R.string.error_code_433);
            case DATA_IS_EXIST:
                return context.getString(R.string.web_error_message_data_is_exist);
            // Any type without its own case here, such as TOKEN_FAIL or INVITE_FULL, shows the
            // generic unknown-error string unless a feature-specific method handled it first.
            default:
                return context.getString(R.string.web_unknown_error);
        }
    }

    /**
     * Only EMPTY gets attachment-specific wording; SERVER_ERROR, for example, falls through to the
     * shared server-error string.
     */
    public static String getAttachmentErrorMessage(Context context, RestErrorType errorType) {
        switch (errorType) {
            case EMPTY:
                return context.getString(R.string.project_attachment_empty);
            default:
                return getErrorMessage(context, errorType);
        }
    }

    /**
     * The switch has no default, so every type except DATA_IS_EXIST leaves it and reaches the
     * shared lookup below.
     */
    public static String getGroupErrorMessage(Context context, RestErrorType errorType) {
        switch (errorType) {
            case DATA_IS_EXIST:
                return context.getString(R.string.already_join_same_group_name);
        }

        return getErrorMessage(context, errorType);
    }

    /**
     * Reuses generic types with account-specific strings; for example, TOKEN_FAIL shows the
     * locked-user message instead of the unknown-error fallback.
     */
    public static String getUserErrorMessage(Context context, RestErrorType errorType) {
        switch (errorType) {
            case EMPTY:
                return context.getString(R.string.user_not_found);
            case DATA_IS_EXIST:
                return context.getString(R.string.verify_code_not_expired);
            case TOKEN_FAIL:
                return context.getString(R.string.user_be_locked);
            case SMS_SEND_FAIL:
                return context.getString(R.string.sms_send_fail);
            case PARAMETER_BE_USED:
                return context.getString(R.string.uuid_be_used);
            case PARAMETER_EXPIRED:
                return context.getString(R.string.uuid_expired);
            default:
                return getErrorMessage(context, errorType);
        }
    }

    /**
     * Invite-specific wording covers EMPTY, PARAMETER_BE_USED and INVITE_FULL, and every other
     * type uses the shared table.
     */
    public static String getInviteErrorMessage(Context context, RestErrorType errorType) {
        switch (errorType) {
            case EMPTY:
                return context.getString(R.string.invited_account_not_exist);
            case PARAMETER_BE_USED:
                return context.getString(R.string.invited_account_already_joined);
            case INVITE_FULL:
                return context.getString(R.string.invite_full);
            default:
                return getErrorMessage(context, errorType);
        }
    }

    /**
     * isLinkedSystemOpen matters only for PASSWORD_VERIFICATION_FAILED, where it chooses between
     * an account-failure string and a password-failure string.
     */
    public static String getMemberErrorMessage(Context context, RestErrorType errorType, boolean isLinkedSystemOpen) {
        switch (errorType) {
            case EMPTY:
                return context.getString(R.string.user_not_in_group);
            case PARAMETER_BE_USED:
                return context.getString(R.string.last_group_admin_tip);
            case PASSWORD_VERIFICATION_FAILED:
                if (isLinkedSystemOpen) {
                    return context.getString(R.string.error_account_fail);
                } else {
                    return context.getString(R.string.error_password_fail);
                }
            default:
                return getErrorMessage(context, errorType);
        }
    }

    /**
     * Here REQUEST_PARA_ERROR is reported as a missing group rather than getting the shared
     * table's wording.
     */
    public static String getWorkingCircleErrorMessage(Context mContext, RestErrorType errorType) {
        switch (errorType) {
            case ALREADY_EXIT:
                return mContext.getString(R.string.user_in_group_already);
            case DATA_EXPIRED:
                return mContext.getString(R.string.working_circle_expired);
            case REQUEST_PARA_ERROR:
                return mContext.getString(R.string.group_not_exit);
            default:
                return getErrorMessage(mContext, errorType);
        }
    }

    /**
     * Only six numeric codes are matched directly; 40104 and any other code go through
     * ErrorMapper.fromServiceException and then the shared table.
     */
    public static String getServiceErrorMessage(Context mContext, ServiceException exception) {
        switch (exception.getErrorCode()) {
        case 40100:
            return mContext.getString(R.string.login_error_wrong_password);
        case 40101:
            return mContext.getString(R.string.login_error_account_suspend);
        case 40102:
            return mContext.getString(R.string.login_error_try_too_many_times);
        case 40103:
            return mContext.getString(R.string.login_error_wrong_captcha);
        case 40105:
            return mContext.getString(R.string.login_error_no_such_account);
        case 40106:
            return mContext.getString(R.string.login_error_account_deleted);
        default:
            return getErrorMessage(mContext, ErrorMapper.fromServiceException(exception));
        }
    }


}
