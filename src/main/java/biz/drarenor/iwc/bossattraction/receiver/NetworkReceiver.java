package biz.drarenor.iwc.bossattraction.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.NetworkType;

/**
 * Hears the system's connectivity changes, updates the app's connected flag through the network
 * module, and tells the app's screens with a local NOTIFY_NETWORK_CONNECTED or
 * NOTIFY_NETWORK_DISCONNECTED broadcast.
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored and sends no broadcast.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // Connected means a network of any type, checked when the change is received.
        boolean connected = AppManager.getNetworkModule().checkNetwork(NetworkType.ALL);
        // A local broadcast reaches only receivers registered in this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent(connected ? "NOTIFY_NETWORK_CONNECTED" : "NOTIFY_NETWORK_DISCONNECTED"));
    }
}
