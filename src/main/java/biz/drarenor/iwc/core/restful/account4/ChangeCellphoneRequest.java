/*
 * Describes a POST to the user cellphone endpoint with the verification-code body as JSON, and
 * hands the raw response string to the inherited callback under a fixed request tag.
 */
package biz.drarenor.iwc.core.restful.account4;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.account3.VerifyCodeBody;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;

public class ChangeCellphoneRequest extends ApiRequest<String> {
  private VerifyCodeBody body;

  public ChangeCellphoneRequest(VerifyCodeBody body) {
    this.body = body;
  }

  @Override
  public String getUrl() {
    return ApiEndpoints.userCellphone;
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
    // The inherited callback may be unset, in which case the success result is dropped instead of
    // failing.
    if (callback != null) {
      callback.onSuccess(result);
    }
  }

  @Override
  public String getRequestTag() {
    return "ChangeUserCellphone";
  }
}
