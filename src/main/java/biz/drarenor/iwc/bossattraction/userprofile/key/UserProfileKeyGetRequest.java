/*
 * Fetches the user profile key with a GET to the profile endpoint plus /UserProfileKey, with no
 * body. The response string arrives through setUrl, is parsed into UserSettings and passed to the
 * callback. A JSON syntax error is instead reported to Flurry and ends in onParseFailed. Transport
 * errors go to onError.
 */
package biz.drarenor.iwc.bossattraction.userprofile.key;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.device.DeviceInfo;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.flurry.android.FlurryAgent;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class UserProfileKeyGetRequest extends ApiRequest {
    private UserProfileCallback callback4;

    public UserProfileKeyGetRequest(UserProfileCallback callback) {
        this.callback4 = callback;
    }

    @Override
    public void setUrl(String commonRetResult) {
        UserSettings userSettings = null;
        try {
            userSettings = gson.fromJson(commonRetResult, UserSettings.class);
            callback4.onSuccess(userSettings);
        } catch (JsonSyntaxException e) {
            // The exception is rewrapped with the raw response in its message, so the report shows
            // what failed to parse.
            reportFormatError(new JsonSyntaxException("response : " + commonRetResult, e), commonRetResult);
            callback4.onParseFailed();
        }

    }

    @Override
    public void notifyError(ServiceException ex) {
        callback4.onError(ex);
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.profile + "/UserProfileKey";
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    /**
     * Reports only when the login module has a token; otherwise the params map, holding just the
     * API path, is built and dropped. The timed event is ended right after it is logged, and
     * onError also sends the exception message.
     */
    private void reportFormatError(Exception ex, String response) {
        Map<String, String> params = new HashMap<>();
        params.put("API", getUrl());

        if (AppManager.getLoginModule().getToken() != null) {
            params.put("ResponseBody", response);
            params.put("User ID", AppManager.getLoginModule().getRefreshToken());
            params.put("Device Model", DeviceInfo.getDeviceName());
            params.put("Android Version", DeviceInfo.getOsVersion());
            FlurryAgent.logEvent("UserProfile Format Error", params, true);
            FlurryAgent.endTimedEvent("UserProfile Format Error");
            FlurryAgent.onError("UserProfile Format Error", ex.getMessage(), ex);
        }
    }

    /**
     * Adds onParseFailed to the usual success and error callbacks, so callers can tell an
     * unreadable response from a failed request.
     */
    public interface UserProfileCallback extends ServiceRequest.ServiceCallback<UserSettings> {
        void onParseFailed();
    }
}
