/*
 * Posts a QuarterlyPublicIndicatorRequest as JSON to indicatorComparePublicTrend with the group
 * header, for one public company over a quarter range. The result type is plain Object, so Gson
 * yields its generic maps and lists rather than a model class.
 */
package biz.drarenor.iwc.core.restful.financial.indicator;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.QuarterlyPublicIndicatorRequest;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class IndicatorPublicTrendingDataEndpoint extends ApiRequest<Object> {

	private String group;
	private QuarterlyPublicIndicatorRequest request;

	public IndicatorPublicTrendingDataEndpoint(String group, QuarterlyPublicIndicatorRequest request) {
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
		return ApiEndpoints.indicatorComparePublicTrend;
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
		// The tag uses the company id and the quarter range but not the group or the indicator
		// ids; company "c" from year 1 quarter 1 to year 1 quarter 4 gives the suffix "c1114".
		return "GetIndicatorPublicTrendingData" + request.getPublicCompanyId()
				+ request.getStartYear() + request.getStartQuarter()
				+ request.getEndYear() + request.getEndQuarter();
	}

	@Override
	public Type getResultType() {
		return new TypeToken<Object>() {
		}.getType();
	}
}
