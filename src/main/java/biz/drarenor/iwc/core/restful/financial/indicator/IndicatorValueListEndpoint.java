/*
 * Posts an IndicatorValueRequest as JSON to indicatorValue with the group header and decodes the
 * reply as PeriodListResponse. Its tag joins the group with the request's own hashCode. That hash
 * covers the id lists, the quarter and single flags and each period key.
 */
package biz.drarenor.iwc.core.restful.financial.indicator;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorValueRequest;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.PeriodListResponse;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class IndicatorValueListEndpoint extends
		ApiRequest<PeriodListResponse> {

	private String group;
	private IndicatorValueRequest request;

	public IndicatorValueListEndpoint(String group,
			IndicatorValueRequest request) {
		this.group = group;
		this.request = request;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = super.getHeaders();
		headers.put("Group", group);
		return headers;
	}

	@Override
	public String getUrl() {
		return ApiEndpoints.indicatorValue;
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
		return new TypeToken<PeriodListResponse>() {
		}.getType();
	}

	@Override
	public String getRequestTag() {
		// Group "g" with a default request (empty lists, single true, no periods) gives
		// "GetIndicatorValueListg953343". A change to any hashed field changes the tag.
		return "GetIndicatorValueList" + group + request.hashCode();
	}

}
