/*
 * Posts a picture list entity as JSON to the feedbackRevert endpoint, relaying the raw response
 * string or the error to the callback supplied at construction. Like the feedback submit request,
 * it extends the raw ApiRequest and keeps its own callback field, which hides the inherited one
 * here.
 */
package biz.drarenor.iwc.core.restful.support.feedback;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.support.feedback.entity.FeedbackPicListEntity;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;
import biz.drarenor.iwc.restfulengine.ServiceRequest.ServiceCallback;

public class UploadFeedbackPicRequest extends ApiRequest {
  /**
   * Must be non-null, since both notify methods call it without a check.
   */
  private ServiceCallback<String> callback;
  private FeedbackPicListEntity picList;

  public UploadFeedbackPicRequest(
      ServiceCallback<String> callback, FeedbackPicListEntity picList) {
    this.callback = callback;
    this.picList = picList;
  }

  @Override
  public String getUrl() {
    return ApiEndpoints.feedbackRevert;
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.POST;
  }

  @Override
  public String getBody() {
    return gson.toJson(picList);
  }

  @Override
  public void notifySuccess(String result) {
    callback.onSuccess(result);
  }

  @Override
  public void notifyError(ServiceException exception) {
    callback.onError(exception);
  }
}
