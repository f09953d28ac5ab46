/*
 * Checks whether the device has a connection of a requested NetworkType, stores the answer in the
 * static connected flag, and broadcasts NETWORK_CONNECT or NETWORK_DISCONNECT to the module host.
 * From API 21 on, checkNetwork walks every Network; below that it uses the older per-type
 * NetworkInfo lookup. setManager must run first, since the host supplies the Context.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkManager implements AppModule {

    /**
     * Holds the last result of checkNetwork and is shared by all instances. It changes only when
     * checkNetwork runs.
     */
    public static boolean connected;
    private ModuleHost listener;

    @Override
    public void setManager(ModuleHost host) {
        listener = host;
    }

    @Override
    public void onEvent(String key) {

    }

    @Override
    public ModuleType getType() {
        return ModuleType.Network;
    }

    public boolean checkNetwork(NetworkType type) {
        Context context = listener.getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing connectivity service counts as disconnected and still broadcasts
        // NETWORK_DISCONNECT.
        if (cm == null) {
            connected = false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            connected = checkModernNetwork(cm, type);
        } else {
            connected = checkLegacyNetwork(cm, type);
        }

        if (connected) {
            listener.broadcastEvent(ModuleType.Network, "NETWORK_CONNECT");
        } else {
            listener.broadcastEvent(ModuleType.Network, "NETWORK_DISCONNECT");
        }
        return connected;
    }

    private boolean checkLegacyNetwork(ConnectivityManager cm, NetworkType type) {
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // With no active network the answer is false for every type, whatever the per-type lookups
        // would say.
        if (activeNetwork == null) {
            return false;
        }

        // Either may be null when the device lacks that network type
        NetworkInfo wifiNet = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNet = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        boolean result = false;
        if (type == NetworkType.WIFI) {
            result = wifiNet != null && wifiNet.isConnected();
        } else if (type == NetworkType.MOBILE) {
            result = mobileNet != null && mobileNet.isConnected();
        } else {
            // For ALL, either a connected Wi-Fi or a connected mobile network is enough.
            result = (wifiNet != null && wifiNet.isConnected()) || (mobileNet != null && mobileNet.isConnected());
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean checkModernNetwork(ConnectivityManager cm, NetworkType type) {
        Network[] networks = cm.getAllNetworks();

        // For ALL, the answer is true as soon as any network reports connected.
        if (type == NetworkType.ALL) {
            for (Network network : networks) {
                NetworkInfo info = cm.getNetworkInfo(network);
                if (info.isConnected()) {
                    return true;
                }
            }
            return false;
        }

        boolean result = false;
        for (Network network : networks) {
            NetworkInfo info = cm.getNetworkInfo(network);
            // The first network whose type name equals the label, ignoring case, decides the
            // result; for example, MOBILE matches "mobile". Its connected state is returned even
            // if a later matching network is connected, and no match gives false.
            if (info.getTypeName().equalsIgnoreCase(type.toString())) {
                return info.isConnected();
            }
        }

        return result;
    }
}
