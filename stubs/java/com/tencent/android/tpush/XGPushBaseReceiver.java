// Stand-in for the Tencent XG push SDK's XGPushBaseReceiver: the app's push receiver extends it.
// onReceive turns the SDK's broadcast into the matching callback. There is no push server: a test
// hands a message to deliverTextMessage(...) (or any push intent to deliver(...)), which calls
// onReceive of each receiver that the app's manifest declares for the intent's action (or of the
// class given), on the caller's thread.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    /**
     * A pass-through (text) message.
     */
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    /**
     * The outcome of a call or a notification event; EXTRA_TYPE says which.
     */
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_TAG_NAME = "tagName";

    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_UNREGISTER = 2;
    public static final int TYPE_SET_TAG = 3;
    public static final int TYPE_DELETE_TAG = 4;
    public static final int TYPE_NOTIFICATION_SHOWED = 5;
    public static final int TYPE_NOTIFICATION_CLICKED = 6;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_PUSH_MESSAGE.equals(action)) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
            return;
        }
        if (!ACTION_FEEDBACK.equals(action)) {
            return;
        }
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
            case TYPE_REGISTER:
                onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
                break;
            case TYPE_UNREGISTER:
                onUnregisterResult(context, errorCode);
                break;
            case TYPE_SET_TAG:
                onSetTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG_NAME));
                break;
            case TYPE_DELETE_TAG:
                onDeleteTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG_NAME));
                break;
            case TYPE_NOTIFICATION_SHOWED:
                onNotifactionShowedResult(context, new XGPushShowedResult(intent.getStringExtra(EXTRA_TITLE),
                        intent.getStringExtra(EXTRA_CONTENT)));
                break;
            case TYPE_NOTIFICATION_CLICKED:
                onNotifactionClickedResult(context, new XGPushClickedResult(intent.getStringExtra(EXTRA_TITLE),
                        intent.getStringExtra(EXTRA_CONTENT)));
                break;
            default:
                break;
        }
    }

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    /**
     * Hands a text message to the app's push receivers; returns how many got it.
     */
    public static int deliverTextMessage(Context context, String title, String content, String customContent) {
        return deliver(context, new Intent(ACTION_PUSH_MESSAGE)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_CONTENT, content)
                .putExtra(EXTRA_CUSTOM_CONTENT, customContent));
    }

    /**
     * Hands the intent to each receiver that the app's manifest declares for its action; returns
     * how many got it.
     */
    public static int deliver(Context context, Intent intent) {
        if (context == null) {
            return 0;
        }
        Intent query = new Intent(intent.getAction()).setPackage(context.getPackageName());
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(query, 0);
        int count = 0;
        for (ResolveInfo info : receivers) {
            try {
                Class<?> receiverClass = Class.forName(info.activityInfo.name, true, context.getClassLoader());
                if (XGPushBaseReceiver.class.isAssignableFrom(receiverClass)) {
                    deliver(context, receiverClass.asSubclass(XGPushBaseReceiver.class), intent);
                    count++;
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("declared push receiver not found: " + info.activityInfo.name, e);
            }
        }
        return count;
    }

    /**
     * Hands the intent to a new receiver of the given class.
     */
    public static void deliver(Context context, Class<? extends XGPushBaseReceiver> receiverClass, Intent intent) {
        XGPushBaseReceiver receiver;
        try {
            receiver = receiverClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + receiverClass.getName(), e);
        }
        receiver.onReceive(context, intent);
    }

    static Intent feedback(int type, int errorCode) {
        return new Intent(ACTION_FEEDBACK).putExtra(EXTRA_TYPE, type).putExtra(EXTRA_ERROR_CODE, errorCode);
    }
}
