/*
 * Sends a UserProfileData as a POST to ApiEndpoints.verifySms and returns the raw response string
 * through the callback, with errors passed to onError. getBody serializes the stored profile
 * object each time it is called, so changes made to that object before the body is read are
 * included. Its keys follow the @SerializedName names code, email and unitNumber.
 */
package biz.drarenor.iwc.bossattraction.userprofile.request;

import biz.drarenor.iwc.bossattraction.userprofile.data.UserProfileData;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

public class UserProfileUpdateRequest extends ApiRequest {
    private UserProfileData profileData;
    private ServiceRequest.ServiceCallback<String> callback2;

    public UserProfileUpdateRequest(UserProfileData profileData, ServiceRequest.ServiceCallback<String> callback) {
        this.profileData = profileData;
        this.callback2 = callback;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.verifySms;
    }

    @Override
    public String getBody() {
        return gson.toJson(profileData);
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    // Receives the raw response body and hands it to the callback.
    @Override
    public void setUrl(String commonRetResult) {
        callback2.onSuccess(commonRetResult);
    }

    @Override
    public void notifyError(ServiceException ex) {
        callback2.onError(ex);
    }

}
