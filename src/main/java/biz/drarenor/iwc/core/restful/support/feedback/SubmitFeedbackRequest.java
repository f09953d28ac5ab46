/*
 * Posts a feedback entity as JSON to the feedback endpoint and passes the raw response string, or
 * the error, to the callback given at construction. It extends the raw ApiRequest, so its private
 * callback hides the inherited one within this class.
 */
package biz.drarenor.iwc.core.restful.support.feedback;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.support.feedback.entity.FeedbackEntity;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;
import biz.drarenor.iwc.restfulengine.ServiceRequest.ServiceCallback;

public class SubmitFeedbackRequest extends ApiRequest {
  /**
   * Must be non-null, since neither notify method checks it before calling it.
   */
  private ServiceCallback<String> callback;
  private FeedbackEntity feedback;

  public SubmitFeedbackRequest(
      ServiceCallback<String> callback, FeedbackEntity feedback) {
    this.callback = callback;
    this.feedback = feedback;
  }

  @Override
  public String getUrl() {
    return ApiEndpoints.feedback;
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.POST;
  }

  @Override
  public String getBody() {
    return gson.toJson(feedback);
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
