/*
 * Requests the financial warning list for one year and month, optionally scoped to a group. The
 * year-month entity becomes the POST body, the group travels as a header rather than in the body,
 * and the reply is declared to be a FinancialWarningListEntity.
 */
package biz.drarenor.iwc.core.restful.financial.warning;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.warning.entity.FinancialWarningListEntity;
import biz.drarenor.iwc.core.restful.financial.warning.entity.YearMonthEntity;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class FinancialWarningListRequest extends ApiRequest<FinancialWarningListEntity> {
  private String group;
  private YearMonthEntity yearMonth;

  public FinancialWarningListRequest(String group, YearMonthEntity yearMonth) {
    this.group = group;
    this.yearMonth = yearMonth;
  }

  @Override
  public Map<String, String> getHeaders() {
    Map<String, String> headers = super.getHeaders();
    // The Group header is added only when StringUtils.isEmpty says the group has text; otherwise
    // the inherited headers are returned unchanged.
    if (!StringUtils.isEmpty(group)) {
      headers.put("Group", group);
    }
    return headers;
  }

  @Override
  public String getUrl() {
    return ApiEndpoints.warningList;
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.POST;
  }

  @Override
  public String getBody() {
    return gson.toJson(yearMonth);
  }

  @Override
  public Type getResultType() {
    return new TypeToken<FinancialWarningListEntity>() {}.getType();
  }

  @Override
  public String getRequestTag() {
    // Group, year and month are joined, e.g. group "A", year 7, month 5 give
    // "GetFinancialWarningListA75"; a null group appears as the text "null", and yearMonth must be
    // non-null.
    return "GetFinancialWarningList" + group + yearMonth.getYear() + yearMonth.getMonth();
  }
}
