/*
 * Fetches the user info endpoint with GET and no body, decoding the reply as AccountInfo for the
 * callback passed to the constructor. Errors go to the same callback.
 */
package biz.drarenor.iwc.core.restful.account4;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;
import biz.drarenor.iwc.restfulengine.ServiceRequest.ServiceCallback;

public class GetUserNotificationSettingRequest extends ApiRequest {
  /**
   * Hides the inherited callback within this class and must be non-null, since both notify methods
   * call it without a check.
   */
  private ServiceCallback<AccountInfo> callback;

  public GetUserNotificationSettingRequest(ServiceCallback<AccountInfo> callback) {
    this.callback = callback;
  }

  @Override
  public String getUrl() {
    return ApiEndpoints.userInfo;
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.GET;
  }

  @Override
  public void notifySuccess(String result) {
    callback.onSuccess(gson.fromJson(result, AccountInfo.class));
  }

  @Override
  public void notifyError(ServiceException exception) {
    callback.onError(exception);
  }

  @Override
  public String getBody() {
    return null;
  }
}
