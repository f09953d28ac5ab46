/*
 * Sends a MonitorQuery as a JSON POST body to the trend endpoint and expects a TrendSeries back.
 * Headers follow the pattern of the other monitor requests: the base ApiRequest headers plus Group
 * when the group is non-empty.
 */
package biz.drarenor.iwc.core.restful.monitor;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.monitor.model.MonitorQuery;
import biz.drarenor.iwc.core.restful.monitor.model.TrendSeries;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class GetMonitorIndicatorTrendRequest extends ApiRequest<TrendSeries> {
  private String group;

  private MonitorQuery trendQuery;

  public GetMonitorIndicatorTrendRequest(String group,
      MonitorQuery trendQuery) {
    this.group = group;
    this.trendQuery = trendQuery;
  }

  @Override
  public Map<String, String> getHeaders() {
    Map<String, String> headers = super.getHeaders();
    if (!StringUtils.isEmpty(group)) {
      headers.put("Group", group);
    }

    return headers;
  }

  @Override
  public String getUrl() {
    return ApiEndpoints.dataTrend;
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.POST;
  }

  @Override
  public String getBody() {
    return gson.toJson(trendQuery);
  }

  @Override
  public Type getResultType() {
    return new TypeToken<TrendSeries>(){}.getType();
  }

  @Override
  public String getRequestTag() {
    // The group and all six query fields are joined with no separators, e.g. group g, menu m1,
    // root r2, indicator i5, year 7, month 3, range 2 gives GetMonitorIndicatorTrendgm1r2i5732.
    return "GetMonitorIndicatorTrend"
        + group
        + trendQuery.getMenuId()
        + trendQuery.getRootIndicatorId()
        + trendQuery.getIndicatorId()
        + trendQuery.getYear()
        + trendQuery.getMonth()
        + trendQuery.getDateYearRange();
  }
}
