/*
 * Sends a GET to the financial-statement-exists endpoint for one company, optionally scoped by a
 * Group header, and parses the raw response into an UploadMarker. It extends raw ApiRequest and
 * overrides the string-based notifySuccess and notifyError, so both outcomes go to the listener it
 * holds.
 */
package biz.drarenor.iwc.core.restful.financial;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.upload.UploadMarker;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Map;

public class CompanyRequest  extends ApiRequest {

    private String companyId;
    private String group;
    private ServiceRequest.ServiceCallback<UploadMarker> listener;

    public CompanyRequest(String group, String companyId, ServiceRequest.ServiceCallback<UploadMarker> listener) {
        this.group = group;
        this.companyId = companyId;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> header = super.getHeaders();


        // Group is added only when StringUtils.isEmpty says it is not empty; otherwise the base
        // headers go out unchanged.
        if(!StringUtils.isEmpty(group)) {
            header.put("Group", group);
        }

        return header;
    }

    @Override
    public void notifyError(ServiceException exception) {
        listener.onError(exception);
    }

    @Override
    public String getUrl() {
        // The id is appended with no separator, so the endpoint string must end where the id
        // belongs. A null id is appended as the text "null".
        return ApiEndpoints.financialStatementExist + companyId;
    }

    @Override
    public void notifySuccess(String response) {

        UploadMarker marker = gson.fromJson(response, UploadMarker.class);
        listener.onSuccess(marker);
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }
}
