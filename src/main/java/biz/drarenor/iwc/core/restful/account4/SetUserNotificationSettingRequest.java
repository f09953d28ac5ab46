/*
 * Posts CategorySettings as JSON to the same notification setting endpoint that the GET variant
 * reads. The raw response string reaches the inherited callback only when one is set, and the
 * fixed tag is shared by every instance.
 */
package biz.drarenor.iwc.core.restful.account4;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.account3.CategorySettings;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;

public class SetUserNotificationSettingRequest extends ApiRequest<String> {
  private CategorySettings body;

  public SetUserNotificationSettingRequest(CategorySettings body) {
    this.body = body;
  }

  @Override
  public String getUrl() {
    return ApiEndpoints.userNotificationSetting;
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.POST;
  }

  @Override
  public String getBody() {
    return gson.toJson(body);
  }

  @Override
  public void notifySuccess(String result) {
    if (callback != null) {
      callback.onSuccess(result);
    }
  }

  @Override
  public String getRequestTag() {
    return "SetUserNotificationSetting";
  }
}
