/*
 * Posts a MessageIdRequest through PostNotificationEndpoint from a background job. The callback
 * ignores both success and error, so the job does nothing with the server's answer.
 */
package biz.drarenor.iwc.bossattraction.appmanager.jobs;

import biz.drarenor.iwc.core.restful.external.notification.PostNotificationEndpoint;
import biz.drarenor.iwc.core.restful.external.notification.model.MessageIdRequest;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

public class SendRequestJob extends Job {

    private MessageIdRequest request;

    public SendRequestJob(MessageIdRequest request) {
        super(new Params(300)
                .a()
                .b());
        this.request = request;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        // sendNow is called on the job thread. A failure reported to onError is dropped rather
        // than thrown, so onRun ends normally.
        new PostNotificationEndpoint(request, new ServiceRequest.ServiceCallback<String>() {
            @Override
            public void onError(ServiceException error) {
            }

            @Override
            public void onSuccess(String result) {
            }
        }).sendNow();
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(
            Throwable throwable,
            int runCount,
            int maxRunCount) {
        return null;
    }
}
