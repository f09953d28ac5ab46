/*
 * Collects an incoming SMS from the broadcast's PDU array and hands its sender and full text to
 * AppManager's SMS module.
 */
package biz.drarenor.iwc.bossattraction.brodcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;

/**
 * 簡訊廣播監聽
 */
public class SmsBrodcastReceiver extends BroadcastReceiver {

    private static final String TAG = "biz.drarenor.iwc.bossattraction.brodcast.SmsBrodcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String address = "";
        Bundle bundle = intent.getExtras();
        StringBuffer smsbody = new StringBuffer("");
        // With no extras, nothing is forwarded.
        if (bundle != null) {
            Object[] myOBJpdus = (Object[]) bundle.get("pdus");
            // A long message arrives as several PDUs. The bodies are appended in array order,
            // while the address is overwritten, so the last PDU's sender is the one reported.
            for (int i = 0; i < myOBJpdus.length; i++) {
                SmsMessage message = SmsMessage.createFromPdu((byte[]) myOBJpdus[i]);
                address = message.getDisplayOriginatingAddress();
                smsbody.append(message.getDisplayMessageBody());
            }

            AppManager.getSmsModule().onSmsReceived(address, smsbody.toString());
        }
    }
}
