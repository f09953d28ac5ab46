/*
 * Builds the POST request for trending indicators across public companies. It is sent to
 * indicatorComparePublicTrendAccount with the group header and the JSON of an IndicatorRequest,
 * and the reply is read back as IndicatorPeriodList. The constructor turns the non-empty category,
 * indicator and public company id lists into sets. Only getRequestTag uses those sets, and it keys
 * the call by quarters rather than months.
 */
package biz.drarenor.iwc.core.restful.financial.indicator;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorPeriodList;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorRequest;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AccountTrendingFilteredEndpoint extends
		ApiRequest<IndicatorPeriodList> {

	private String group;
	private IndicatorRequest request;
	private Set<Integer> categoryIds;
	private Set<Integer> indicatorIds;
	/**
	 * Built from getPublicCompanyIdList; it stays null when that list is null or empty.
	 */
	private Set<String> groupUuids;

	public AccountTrendingFilteredEndpoint(String group, IndicatorRequest request) {
		this.group = group;
		this.request = request;

		if (request.getCategoryIds() != null
				&& !request.getCategoryIds().isEmpty()) {
			categoryIds = new HashSet<>(request.getCategoryIds());
		}

		if (request.getIndicatorIds() != null
				&& !request.getIndicatorIds().isEmpty()) {
			indicatorIds = new HashSet<>(request.getIndicatorIds());
		}
		
		if (request.getPublicCompanyIdList() != null
				&& !request.getPublicCompanyIdList().isEmpty()) {
			groupUuids = new HashSet<>(request.getPublicCompanyIdList());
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
		return ApiEndpoints.indicatorComparePublicTrendAccount;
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
		// The group is part of this tag, so the same filters under two groups get different tags.
		String tag = "GetAccountTrending" + group + ":";

		if (groupUuids != null) {
			// Rebuilds the same prefix with the company-id set hash after the colon; for ids {"a"}
			// the set hash is "a".hashCode(), which is 97, so "97" follows the colon.
			tag = "GetAccountTrending" + group + ":" + groupUuids.hashCode();
		}
		if (categoryIds != null) {
			tag += categoryIds.hashCode();
		}

		if (indicatorIds != null) {
			tag += indicatorIds.hashCode();
		}

		// Quarters take the place of months here: start year 1, quarter 2 and end year 1, quarter
		// 4 append "1214".
		tag = tag + request.getStartYear() + request.getStartQuarter()
				+ request.getEndYear() + request.getEndQuarter();

		return tag;
	}

	@Override
	public Type getResultType() {
		return new TypeToken<IndicatorPeriodList>() {
		}.getType();
	}
}
