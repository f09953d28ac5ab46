/*
 * Posts an IndustryQuery as JSON to indicatorValueMeasurePublic with the group header and names
 * IndicatorResponse as the result. It shares its query and result types with
 * MyIndicatorIndustryMetaEndpoint, which differs in URL and in adding the group to its tag.
 */
package biz.drarenor.iwc.core.restful.financial.indicator;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorResponse;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndustryQuery;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class IndicatorIndustryMetaEndpoint extends ApiRequest<IndicatorResponse> {

	private String group;
	private IndustryQuery request;

	public IndicatorIndustryMetaEndpoint(String group, IndustryQuery request){
		this.group = group;
		this.request = request;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = super.getHeaders();
		// The group is put here with no null or empty check.
		headers.put("Group", group);
		return headers;
	}

	@Override
	public String getUrl() {
		return ApiEndpoints.indicatorValueMeasurePublic;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public String getBody() {
		return JsonUtils.toJson(request);
	}

	@Override
	public Type getResultType() {
		return new TypeToken<IndicatorResponse>(){}.getType();
	}

	@Override
	public String getRequestTag() {
		// With no group in it, the tag depends only on IndustryQuery.hashCode.
		return "GetIndicatorIndustryMeta" + request.hashCode();
	}
}
