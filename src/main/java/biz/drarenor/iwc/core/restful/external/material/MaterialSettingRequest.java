/*
 * Sends a material setting as a JSON POST to the notification commodity endpoint and hands the
 * outcome to a caller-supplied callback. The reply is passed on as the raw response string,
 * unparsed, and errors go to the same callback unchanged.
 */
package biz.drarenor.iwc.core.restful.external.material;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialSetting;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

public class MaterialSettingRequest extends ApiRequest {

    /**
     * Must be non-null, since notifySuccess and notifyError both call it without a check.
     */
    private ServiceRequest.ServiceCallback<String> resultCallback;
    private MaterialSetting setting;

    public MaterialSettingRequest(ServiceRequest.ServiceCallback<String> callback, MaterialSetting setting) {
        resultCallback = callback;
        this.setting = setting;
    }

    @Override
    public String getUrl() {

        return ApiEndpoints.notificationCommodity;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return gson.toJson(setting);
    }

    @Override
    public void notifySuccess(String rawData) {
        resultCallback.onSuccess(rawData);
    }

    @Override
    public void notifyError(ServiceException e) {
        resultCallback.onError(e);
    }
}
