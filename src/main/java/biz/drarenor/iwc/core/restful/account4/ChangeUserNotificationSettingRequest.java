/*
 * Posts a profile body to the user endpoint and decodes the reply as AccountInfo before passing it
 * on. It extends the raw ApiRequest and keeps its own callback, so both success and error go to
 * the callback given at construction.
 */
package biz.drarenor.iwc.core.restful.account4;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.core.restful.account3.ProfileBody;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;
import biz.drarenor.iwc.restfulengine.ServiceRequest.ServiceCallback;

public class ChangeUserNotificationSettingRequest extends ApiRequest {
  /**
   * This private field hides the inherited callback inside this class, and it must be non-null
   * because both notify methods call it without a check.
   */
  private ServiceCallback<AccountInfo> callback;
  private ProfileBody body;

  public ChangeUserNotificationSettingRequest(ProfileBody body, ServiceCallback<AccountInfo> callback) {
    this.body = body;
    this.callback = callback;
  }

  @Override
  public String getUrl() {
    return ApiEndpoints.user;
  }

  @Override
  public void notifySuccess(String result) {
    // The response text is parsed into AccountInfo with the inherited gson, and a parse exception
    // is not caught here.
    callback.onSuccess(gson.fromJson(result, AccountInfo.class));
  }

  @Override
  public void notifyError(ServiceException exception) {
    callback.onError(exception);
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.POST;
  }

  @Override
  public String getBody() {
    return gson.toJson(body);
  }

}
