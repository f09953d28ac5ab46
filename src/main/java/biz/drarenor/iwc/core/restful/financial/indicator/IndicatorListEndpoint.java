/*
 * Fetches the indicator category list with a GET to ApiEndpoints.indicator and reads it as
 * CategoryListResponse. Unlike the other endpoints here, it takes its group handling from
 * GroupedApiRequest instead of setting the header itself.
 */
package biz.drarenor.iwc.core.restful.financial.indicator;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.GroupedApiRequest;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.CategoryListResponse;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class IndicatorListEndpoint extends
		GroupedApiRequest {

	public IndicatorListEndpoint(String group) {
		super(group);
	}

	@Override
	public String getUrl() {
		return ApiEndpoints.indicator;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	@Override
	public Type getResultType() {
		return new TypeToken<CategoryListResponse>() {
		}.getType();
	}

	@Override
	public String getRequestTag() {
		// The tag appends the group.
		return "IndicatorList" + getGroup();
	}

	@Override
	public String getBody() {
		// A GET carries no body, so null is returned in place of serialized JSON.
		return null;
	}
}
