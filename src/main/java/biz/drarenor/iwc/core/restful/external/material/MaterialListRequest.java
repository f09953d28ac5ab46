/*
 * Builds a POST request that asks for materials by id, or for the whole set when the whole flag is
 * true. The flag is kept both here, for the request tag, and inside the serialised selection, so
 * the body and the tag agree.
 */
package biz.drarenor.iwc.core.restful.external.material;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialIdQuery;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialListResponse;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MaterialListRequest extends ApiRequest<MaterialListResponse> {

    private boolean whole;
    private MaterialIdQuery selection;

    public MaterialListRequest(List<String> idList, boolean whole) {
        this.whole = whole;
        this.selection = new MaterialIdQuery(idList);
        selection.setWhole(whole);
    }

    @Override
    public String getUrl() {

        return ApiEndpoints.material;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {

        if (selection != null) {
            return gson.toJson(selection);
        } else {
            return "{\"idList\":[]}";
        }
    }

    @Override
    public String getRequestTag() {

        // Every whole request shares one fixed tag; the others append the id list's hashCode, so
        // two lists with the same ids in the same order yield the same tag.
        if (whole) {
            return "GetMaterialList";
        } else {
            return "GetMaterialList" + selection.getIdList().hashCode();
        }
    }

    @Override
    public Type getResultType() {

        return new TypeToken<MaterialListResponse>() {
        }.getType();
    }
}
