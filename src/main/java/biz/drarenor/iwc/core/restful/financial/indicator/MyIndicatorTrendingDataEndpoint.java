/*
 * Posts a MonthlyIndicatorRequest as JSON to indicatorCompareTrend and returns the result as plain
 * Object. It is the only endpoint here that sends the Group header just when a group is given.
 */
package biz.drarenor.iwc.core.restful.financial.indicator;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.MonthlyIndicatorRequest;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class MyIndicatorTrendingDataEndpoint extends ApiRequest<Object>{

	private String group;
	private MonthlyIndicatorRequest request;

	public MyIndicatorTrendingDataEndpoint(String group, MonthlyIndicatorRequest request){
		this.group = group;
		this.request = request;
	}

	@Override
	public String getUrl() {
		return ApiEndpoints.indicatorCompareTrend;
	}
	
	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = super.getHeaders();

		// When StringUtils.isEmpty reports the group empty, the header is left out rather than
		// sent blank.
		if (!StringUtils.isEmpty(group)) {
			headers.put("Group", group);
		}

		return headers;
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
		// The indicator ids are not part of this tag, and a null group is joined in as the text
		// "null".
		return "GetMyIndicatorTrendingData"+ group + request.getStartYear()
				+ request.getStartMonth() + request.getEndYear() + request.getEndMonth();
	}

	@Override
	public Type getResultType() {
		return new TypeToken<Object>(){}.getType();
	}
}
