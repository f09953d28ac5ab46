/*
 * Describes a GET on the notification setting endpoint with no body and declares CategorySettings
 * as its result type. It takes no constructor arguments and uses a fixed tag.
 */
package biz.drarenor.iwc.core.restful.account4;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.account3.CategorySettings;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetUserNotificationSettingResponse extends ApiRequest<CategorySettings> {
  @Override
  public String getUrl() {
    return ApiEndpoints.userNotificationSetting;
  }

  @Override
  public HttpMethod getMethod() { return HttpMethod.GET; }

  @Override
  public Type getResultType() {
    // The anonymous TypeToken subclass is the Gson way to capture the target type as a runtime
    // Type object.
    return new TypeToken<CategorySettings>() {}.getType();
  }

  @Override
  public String getBody() { return null; }

  @Override
  public String getRequestTag() {
    return "GetUserNotificationSetting";
  }
}
