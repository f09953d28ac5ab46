/*
 * Posts an IndicatorQuery as JSON to indicatorCompareCompany under the caller's group header and
 * names PeriodData as the result type.
 */
package biz.drarenor.iwc.core.restful.financial.indicator;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.PeriodData;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorQuery;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class IndicatorCompanyValueEndpoint extends ApiRequest{

	private IndicatorQuery request;
	private String group;

	public IndicatorCompanyValueEndpoint(String group, IndicatorQuery request){
		this.request = request;
		this.group = group;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = super.getHeaders();
		headers.put("Group", group);
		return headers;
	}

	@Override
	public String getUrl() {
		return ApiEndpoints.indicatorCompareCompany;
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
	public String getRequestTag() {
		// The group is not part of this tag, so it depends only on IndicatorQuery.hashCode, and
		// queries with equal hashes get the same tag under any group.
		return "GetIndicatorCompanyValueEndpoint" + request.hashCode();
	}

	@Override
	public Type getResultType() {
		// Returns the Type the response is decoded as, which is PeriodData here rather than the
		// IndicatorPeriodList used by the trending endpoints.
		return new TypeToken<PeriodData>(){}.getType();
	}
}
