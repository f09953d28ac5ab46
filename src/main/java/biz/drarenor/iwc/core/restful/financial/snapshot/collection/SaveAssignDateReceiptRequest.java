/*
 * Posts one collection detail as JSON to the collection endpoint with the caller's group as a
 * "Group" header, and passes the raw string reply to the callback when one is set. The request tag
 * joins the group, collection id, year, month and day of that detail.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.collection;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.collection.model.CollectionDetail;
import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;

import java.util.Map;

public class SaveAssignDateReceiptRequest extends ApiRequest<String> {

    private String group;
    private CollectionDetail params;

    public SaveAssignDateReceiptRequest(String iwcGroup, CollectionDetail collectionDetail) {
        this.group = iwcGroup;
        this.params = collectionDetail;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Group", group);
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.snapshotCollection;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return JsonUtils.toJson(params);
    }

    @Override
    public void notifySuccess(String result) {
        // Replaces the inherited success handling without calling it; if no callback is set, the
        // result is dropped.
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public String getRequestTag() {
        // Built from the detail's id and date only; currency and value do not affect the tag.
        return "SaveAssignDateReceipt"
                + group
                + params.getCollectionId()
                + params.getYear()
                + params.getMonth()
                + params.getDay();
    }
}
