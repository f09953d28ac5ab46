/*
 * Builds a POST that sends an IndicatorQuery as JSON to the indicator hierarchy endpoint, then
 * turns the returned flat indicator list into a grouping by parent. The base ApiRequest supplies
 * gson, the default headers and the success path. This class adds the optional Group header and
 * the request tag. Before the result reaches super.notifySuccess, it fills the IndicatorTree level
 * map, so callers can look up an indicator's children by parent id.
 */
package biz.drarenor.iwc.core.restful.monitor;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.monitor.model.IndicatorQuery;
import biz.drarenor.iwc.core.restful.monitor.model.IndicatorTree;
import biz.drarenor.iwc.core.restful.monitor.model.LeveledIndicator;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GetHierarchyIndicatorRequest extends ApiRequest<IndicatorTree> {

  private String group;

  private IndicatorQuery query;

  public GetHierarchyIndicatorRequest(String group, IndicatorQuery query) {
    this.group = group;
    this.query = query;
  }

  @Override
  public Map<String, String> getHeaders() {
    Map<String, String> headers = super.getHeaders();
    // The Group header is added only when StringUtils.isEmpty says the group is not empty;
    // otherwise the base headers come back untouched.
    if(!StringUtils.isEmpty(group)) {
      headers.put("Group", group);
    }

    return headers;
  }

  @Override
  public String getUrl() {
    return ApiEndpoints.schemaIndicatorHierarchyQuery;
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.POST;
  }

  @Override
  public String getBody() {
    return gson.toJson(query);
  }

  @Override
  public String getRequestTag() {
    // Joins the query fields with no separators, e.g. menu m1, root r2, year 7, month 3 gives
    // GetHierarchyIndicatorm1r273; the group is not part of this tag.
    return "GetHierarchyIndicator"
      + query.getMenuId()
      + query.getRootIndicatorId()
      + query.getYear()
      + query.getMonth();
  }

  @Override
  public Type getResultType() {
    return new TypeToken<IndicatorTree>() {
    }.getType();
  }

  @Override
  public void notifySuccess(IndicatorTree resultData) {

    // Group the indicators by their parent indicator id, keeping response order
    Map<String, List<LeveledIndicator>> leveledIndicatorMap = new LinkedHashMap<>();
    // Parents appear in the order of their first child, each list keeps response order, and a null
    // parent id becomes its own key: children A(parent r), B(parent x), C(parent r) give {r:[A,C],
    // x:[B]}.
    for (LeveledIndicator indicator : resultData.getIndicators()) {
      String parentId = indicator.getParentIndicatorId();
      List<LeveledIndicator> indicatorList = leveledIndicatorMap.get(parentId);
      if (indicatorList == null) {
        indicatorList = new ArrayList<>();
        leveledIndicatorMap.put(parentId, indicatorList);
      }
      indicatorList.add(indicator);
    }
    // Replaces any map Gson read into the tree, so the grouping is complete before
    // super.notifySuccess receives the result.
    resultData.setLevelIndicatorMap(leveledIndicatorMap);

    super.notifySuccess(resultData);
  }
}
