/*
 * Receives push callbacks from the XG push SDK and turns each pass-through text message into an
 * app job. Of all the callbacks, only onTextMessage has a body. It reads the message content as
 * JSON, maps it to a MessageBody, asks JobFactory's singleton for a matching job and queues that
 * job on AppManager's job module. Registration, tag, click and display results are accepted and
 * ignored.
 */
package biz.drarenor.iwc.bossattraction.brodcast;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.task.JobFactory;
import biz.drarenor.iwc.bossattraction.settings.NoopHelper;
import biz.drarenor.iwc.core.restful.external.notification.model.MessageBody;

import com.google.gson.Gson;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class MessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
    }

    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult message) {
    }

    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult registerResult) {
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        NoopHelper.doNothing("MessageReceiver", "receive message : " + message.getContent());
        // The content must be JSON whose field names match MessageBody. A malformed string makes
        // Gson throw before any job is queued.
        String body = message.getContent();
        MessageBody message1 = new Gson().fromJson(body, MessageBody.class);
        AppManager.getJobModule().addJob(JobFactory.getInstance().createJob(message1));
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

}
