/*
 * Receives Firebase messages and turns each non-empty data payload into a MessageBody, which
 * becomes a job on AppManager's job module. The data map is written out as JSON and parsed back,
 * so Gson fills MessageBody by matching map keys to its field names. Notification payloads are
 * only passed to logging. A message with an empty data map creates no job.
 */
package biz.drarenor.iwc.bossattraction.service;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.task.JobFactory;
import biz.drarenor.iwc.bossattraction.settings.NoopHelper;
import biz.drarenor.iwc.core.restful.external.notification.model.MessageBody;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

public class AppFireBaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "AppFireBaseMessagingService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        NoopHelper.doNothing(TAG, "From: " + remoteMessage.a());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            NoopHelper.doNothing(TAG, "Message data payload: " + remoteMessage.getData());
            Gson gson = new Gson();
            // Map keys with no matching MessageBody field are dropped by Gson during this round
            // trip, and matching values land in the same-named fields.
            MessageBody body = gson.fromJson(gson.toJson(remoteMessage.getData()), MessageBody.class);
            AppManager.getJobModule().addJob(JobFactory.getInstance().createJob(body));
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            NoopHelper.doNothing(TAG, "Message Notification Body: " + remoteMessage.getNotification().a());
        }
    }
}
