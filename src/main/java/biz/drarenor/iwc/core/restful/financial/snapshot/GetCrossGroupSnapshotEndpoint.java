/*
 * Describes a POST of a snapshot query covering several groups to the cross-group overview URL,
 * answered with a FinancialOverview. The caller's group goes in the Group header, while the groups
 * being queried travel in the JSON body.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.FinancialOverview;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotQueryRequest;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Map;

/**
 * Get overview snapshot [Cross Group]
 */
public class GetCrossGroupSnapshotEndpoint extends ApiRequest<FinancialOverview> {
	private SnapshotQueryRequest request;
	private String group;
	
	// For request hash
	private int requestHash;

	public GetCrossGroupSnapshotEndpoint(String group, SnapshotQueryRequest request) {
		this.group = group;
		this.request = request;

		// Building a HashSet makes the hash ignore both the order and any duplicates in the UUID
		// list.
		HashSet groupSet = new HashSet(request.getGroupUuids());
		// For request tag
		requestHash = groupSet.hashCode();
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = super.getHeaders();
		headers.put("Group", group);
		return headers;
	}

	@Override
	public String getUrl() {
		return ApiEndpoints.snapshotOverviewCross;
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
		return new TypeToken<FinancialOverview>() {
		}.getType();
	}

	@Override
	public String getRequestTag() {
		// The tag leaves out the header group, so callers in different groups asking for the same
		// UUID set, year and month get the same tag. For example, hash 42, year 5 and month 3 give
		// "GetCrossGroupSnapshot4253".
		return "GetCrossGroupSnapshot" + requestHash + request.getYear() + request.getMonth();
	}
}
