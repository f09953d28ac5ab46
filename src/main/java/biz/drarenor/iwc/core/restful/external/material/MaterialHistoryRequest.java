/*
 * Builds a POST request for the history of one material over a given number of days. The
 * constructor wraps the id in a one-element list inside a query, and getBody serialises that
 * query. getHeaders adds a Group header when a group is given, and the reply is parsed as a
 * MaterialHistoryResponse.
 */
package biz.drarenor.iwc.core.restful.external.material;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialHistoryQuery;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialHistoryResponse;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MaterialHistoryRequest extends ApiRequest<MaterialHistoryResponse> {

    private String group;

    private MaterialHistoryQuery query;

    public MaterialHistoryRequest(String group, String materialId, int days) {
        this.group = group;

        // Capacity 1 because exactly one id is added, while the query type holds a list.
        List<String> idList = new ArrayList<>(1);
        idList.add(materialId);
        this.query = new MaterialHistoryQuery(idList, days);
    }

    @Override
    public Map<String, String> getHeaders() {

        Map<String, String> map = super.getHeaders();

        if (!StringUtils.isEmpty(group)) {
            map.put("Group", group);
        }

        return map;
    }

    @Override
    public String getUrl() {

        return ApiEndpoints.materialHistory;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody() {
        if (query != null) {
            // Passing the class makes Gson serialise only the fields declared on
            // MaterialHistoryQuery.
            return gson.toJson(query, MaterialHistoryQuery.class);
        } else {

            return "{\"idList\":[], \"days\":0}";
        }
    }

    @Override
    public String getRequestTag() {

        // For a single id whose hashCode is h, List.hashCode gives 31 + h, so requests for the
        // same material share a tag whatever the days value.
        return "GetMaterialHistory" + query.getIdList().hashCode();
    }

    @Override
    public Type getResultType() {

        return new TypeToken<MaterialHistoryResponse>() {}.getType();
    }
}
