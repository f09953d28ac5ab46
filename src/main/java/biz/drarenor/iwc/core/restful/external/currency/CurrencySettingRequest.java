/*
 * Sends a CurrencySetting as a Gson JSON body in a POST to the currency notification endpoint. It
 * then passes the raw response string or the ServiceException to the callback given at
 * construction.
 */
package biz.drarenor.iwc.core.restful.external.currency;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.currency.model.CurrencySetting;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

/**
 * 通知設定
 */

public class CurrencySettingRequest extends ApiRequest {

    private CurrencySetting setting;

    private ServiceRequest.ServiceCallback<String> callback;

    public CurrencySettingRequest(final ServiceRequest.ServiceCallback<String> callback, final CurrencySetting setting) {
        this.callback = callback;
        this.setting = setting;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.notificationCurrency;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        // The body holds whatever Gson produces from the setting's annotated fields, including
        // batchList and multiMode.
        return gson.toJson(setting);
    }

    @Override
    public void notifySuccess(String response) {
        // The response is passed on as an unparsed string, so any parsing is up to the callback.
        callback.onSuccess(response);
    }

    @Override
    public void notifyError(ServiceException e) {
        callback.onError(e);
    }
}
