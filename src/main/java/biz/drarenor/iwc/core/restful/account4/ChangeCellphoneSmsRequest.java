/*
 * Describes a POST to the cellphone SMS endpoint, sending the given phone body as JSON and handing
 * the raw response string to the inherited callback if one is set.
 */
package biz.drarenor.iwc.core.restful.account4;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.account3.PhoneBody;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;

public class ChangeCellphoneSmsRequest extends ApiRequest<String> {
  private PhoneBody body;

  public ChangeCellphoneSmsRequest(PhoneBody body) {
    this.body = body;
  }

  @Override
  public String getUrl() {
    return ApiEndpoints.userCellphoneSms;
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
    // Appending country code and number gives a different tag per target number, e.g. country "1"
    // and phone "555" give "ChangeUserCellphoneSms1555"; body must be non-null here.
    return "ChangeUserCellphoneSms" + body.getPhoneCountry() + body.getPhone();
  }
}
