/*
 * Describes one POST request for account trending indicators. The constructor keeps the group and
 * the request. getBody serializes the request to JSON, getHeaders adds the group as a "Group"
 * header, and getResultType names IndicatorPeriodList as the result. The constructor also copies
 * non-empty category and indicator id lists into sets, and those sets only feed getRequestTag.
 */
package biz.drarenor.iwc.core.restful.financial.indicator;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorPeriodList;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorTrendingRequest;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AccountTrendingEndpoint extends
		ApiRequest<IndicatorPeriodList> {

	private String group;
	private IndicatorTrendingRequest request;
	/**
	 * Stays null when the request's list is null or empty, so getRequestTag then adds nothing for
	 * it.
	 */
	private Set<Integer> categoryIds;
	private Set<Integer> indicatorIds;

	public AccountTrendingEndpoint(String group, IndicatorTrendingRequest request) {
		this.group = group;
		this.request = request;

		if (request.getCategoryIds() != null && !request.getCategoryIds().isEmpty()) {
			categoryIds = new HashSet<>(request.getCategoryIds());
		}

		if (request.getIndicatorIds() != null && !request.getIndicatorIds().isEmpty()) {
			indicatorIds = new HashSet<>(request.getIndicatorIds());
		}

	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = super.getHeaders();
		headers.put("Group", group);
		return headers;
	}

	@Override
	public String getUrl() {
		return ApiEndpoints.indicatorCompareTrendAccount;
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
		String tag = "GetAccountTrending" + group;
		// Ids hash as a HashSet, so order and duplicates do not change the tag: ids [5, 3, 3]
		// become {3, 5}, whose hash is 8. The four period ints are joined with no separator, so
		// start year 1, month 12 and end year 2, month 3 append "11223".
		if (categoryIds != null) {
			tag += categoryIds.hashCode();
		}

		if (indicatorIds != null) {
			tag += indicatorIds.hashCode();
		}

		tag = tag + request.getStartYear() + request.getStartMonth()
				+ request.getEndYear() + request.getEndMonth();

		return tag;
	}

	@Override
	public Type getResultType() {
		return new TypeToken<IndicatorPeriodList>() {
		}.getType();
	}
}
