/*
 * Fetches the item list for one id with a GET, optionally with a Group header, and declares
 * ItemList as its result type. The id builds both the URL path and the request tag.
 */
package biz.drarenor.iwc.core.restful.financial.subject;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.subject.model.ItemList;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class SubjectListRequest extends ApiRequest<ItemList> {
    private String id;
    private String group;

    public SubjectListRequest(String id, String group) {
        this.id = id;
        this.group = group;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> result = super.getHeaders();
        if (!StringUtils.isEmpty(group)) result.put("Group", group);
        return result;
    }

    @Override
    public String getUrl() {
        // A slash is inserted between the endpoint and the id, and a null id yields the text
        // "null".
        return ApiEndpoints.subjectList + "/" + id;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public String getRequestTag() {
        // The tag depends only on id, not on group, so id "7" gives "GetSubjectList7" for every
        // group.
        return "GetSubjectList" + id;
    }

    @Override
    public Type getResultType() {
        return new TypeToken<ItemList>() {
        }.getType();
    }
}
