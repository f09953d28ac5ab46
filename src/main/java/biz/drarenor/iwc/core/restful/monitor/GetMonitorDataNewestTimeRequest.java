/*
 * Issues a GET with no body to the newest-data-time endpoint and expects a MonthKey with a year
 * and month back. The Group header is added only when the group is non-empty. The request tag is
 * the prefix followed by the group, and Java string concatenation renders a null group as "null".
 */
package biz.drarenor.iwc.core.restful.monitor;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.monitor.model.MonthKey;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class GetMonitorDataNewestTimeRequest extends ApiRequest<MonthKey>{

  private String group;

  public GetMonitorDataNewestTimeRequest(String group){
    this.group = group;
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
    return ApiEndpoints.dataNewestTime;
  }


  @Override
  public HttpMethod getMethod() {
    return HttpMethod.GET;
  }


  @Override
  public Type getResultType() {
    return new TypeToken<MonthKey>(){}.getType();
  }

  @Override
  public String getRequestTag() {
    return "GetMonitorDataNewestTime" + group;
  }
}
