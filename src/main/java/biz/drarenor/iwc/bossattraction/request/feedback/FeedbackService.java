/*
 * Sends feedback messages and asks the server to remove pictures attached to feedback, using
 * execute rather than executeWithoutToken. Each method wraps a ResultCallback in a
 * ServiceRequest.ServiceCallback. That wrapper passes the server's String reply through unchanged
 * and turns a ServiceException into a RestErrorType through ErrorMapper. The single-picture delete
 * builds a one-element list and reuses the list path, so both deletes send the same kind of
 * request.
 */
package biz.drarenor.iwc.bossattraction.request.feedback;

import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.core.restful.support.feedback.SubmitFeedbackRequest;
import biz.drarenor.iwc.core.restful.support.feedback.UploadFeedbackPicRequest;
import biz.drarenor.iwc.core.restful.support.feedback.entity.FeedbackEntity;
import biz.drarenor.iwc.core.restful.support.feedback.entity.FeedbackPicListEntity;
import biz.drarenor.iwc.core.util.ErrorMapper;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.ArrayList;
import java.util.List;

public class FeedbackService extends BaseRequestHandler {
    /**
     * 新增願望留言
     * @param feedbackEntity 留言内容
     * @param callback       新增成功或失败的回调
     */
    public void sendWishingFeedback(FeedbackEntity feedbackEntity, final ResultCallback<String> callback) {
        final ServiceRequest.ServiceCallback<String> serviceCallback =
                new ServiceRequest.ServiceCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onError(ServiceException e) {
                        // Unlike the account methods, no stack trace is printed here; the mapped
                        // error only reaches the caller.
                        callback.onError(ErrorMapper.fromServiceException(e));
                    }
                };

        // The tag appends feedbackEntity.toString(), so a null entity throws here before any
        // request is sent.
        new SubmitFeedbackRequest(serviceCallback, feedbackEntity).execute("SendWishingFeedBack" + feedbackEntity.toString());
    }

    /**
     * 刪除留言附加图片
     * @param url      欲刪除的留言图片Url
     * @param callback 删除成功或失败的回调
     */
    public void deleteFeedbackImage(String url, ResultCallback<String> callback) {
        // The single url is wrapped in a one-element list so that both delete methods share one
        // request path. A null url is added as it is.
        List<String> picList = new ArrayList<>();
        picList.add(url);
        deleteFeedbackImages(picList, callback);
    }

    /**
     * 刪除留言附加图片
     * @param urlList  欲刪除的留言图片Url列表
     * @param callback 删除成功或失败的回调
     */
    public void deleteFeedbackImages(List<String> urlList, final ResultCallback<String> callback) {
        FeedbackPicListEntity entity = new FeedbackPicListEntity();
        // There is no check for an empty list, so an empty list still sends a request.
        entity.setPicList(urlList);

        final ServiceRequest.ServiceCallback<String> serviceCallback =
                new ServiceRequest.ServiceCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onError(ServiceException e) {
                        callback.onError(ErrorMapper.fromServiceException(e));
                    }
                };

        new UploadFeedbackPicRequest(serviceCallback, entity).execute("DeleteFeedbackImage" + entity.toString());
    }

}
