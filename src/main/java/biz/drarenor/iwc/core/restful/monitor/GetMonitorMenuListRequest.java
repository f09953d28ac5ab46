/*
 * Fetches the board and menu list for one year and month with a bodyless GET whose path carries
 * both numbers, optionally scoped by the Group header. The setUrl, onError and notifyError
 * overrides only delegate to ApiRequest, so URL and error handling are whatever the base class
 * does.
 */
package biz.drarenor.iwc.core.restful.monitor;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.monitor.model.BoardList;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class GetMonitorMenuListRequest extends ApiRequest<BoardList>{

  private String group;
  private int year;
  private int month;

  public GetMonitorMenuListRequest (String group,
      int year,
      int month) {
    this.group = group;
    this.year  = year;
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
    // The numbers are appended as plain decimal text with no padding, e.g. year 7 and month 3 give
    // schemaMenu followed by 7/3.
    return ApiEndpoints.schemaMenu + year + "/" + month;
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.GET;
  }

  @Override
  public String getRequestTag() {
    // The tag runs the prefix, group, year and month together, so group g, year 7, month 3 gives
    // GetMonitorMenuListg73.
    return "GetMonitorMenuList" + group + year + month;
  }

  @Override
  public Type getResultType() {
    return new TypeToken<BoardList>() {}.getType();
  }

  @Override
  public void setUrl(String url) {
    super.setUrl(url);
  }

  @Override
  public void onError(ServiceException error) {
    super.onError(error);
  }

  @Override
  public void notifyError(ServiceException error) {
    super.notifyError(error);
  }
}
