/*
 * Fetches the ordered root indicators for one menu, year and month with a bodyless GET, adding the
 * Group header when the group is non-empty. The result arrives as an IndicatorListResponse of
 * OrderedIndicator entries. The trailing setUrl, notifyError and onError overrides only call
 * through to ApiRequest.
 */
package biz.drarenor.iwc.core.restful.monitor;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.monitor.model.IndicatorListResponse;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class GetRootIndicatorListRequest extends ApiRequest<IndicatorListResponse>{
  private String group;

  private String menuId;

  private int year;

  private int month;

  public GetRootIndicatorListRequest(String group,
      String menuId,
      int year,
      int month) {
    this.group = group;
    this.menuId = menuId;
    this.year = year;
    this.month = month;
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
  public String getBody() {
    return null;
  }

  @Override
  public String getUrl() {
    // The path is menuId/year/month after the dashboard base, e.g. menu m1, year 7, month 3
    // appends m1/7/3; a null menuId is appended as the text null.
    return ApiEndpoints.schemaDashboard + menuId + "/" + year + "/" + month;
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.GET;
  }

  @Override
  public Type getResultType() {
    return new TypeToken<IndicatorListResponse>(){}.getType();
  }

  @Override
  public String getRequestTag() {
    // The tag joins group, menu id, year and month with no separators, e.g.
    // GetRootIndicatorListgm173 for group g, menu m1, year 7, month 3.
    return "GetRootIndicatorList" + group + menuId + year + month;
  }

  @Override
  public void setUrl(String url) {
    super.setUrl(url);
  }

  @Override
  public void notifyError(ServiceException error) {
    super.notifyError(error);
  }

  @Override
  public void onError(ServiceException error) {
    super.onError(error);
  }
}
