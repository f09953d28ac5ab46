/*
 * Single shared store for the token and the time of its last refresh; init must supply the app
 * context and a TokenHolder before use. ApiRequest asks isDayChanged and isServiceProcessRunning
 * whether to call refreshToken. refreshToken sends a refresh request without a token, saves the
 * new token, stamps the refresh time and clears the refreshing flag that makes ApiRequest queue
 * requests in the meantime.
 */
package biz.drarenor.iwc.core.restful;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import biz.drarenor.iwc.core.restful.session.TokenHolder;
import biz.drarenor.iwc.core.restful.auth.RefreshTokenRequest;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SessionStore {
    public static void init(Context appContext, TokenHolder storage) {
        instance.setContext(appContext);
        instance.setStorage(storage);
    }

    /**
     * Created when the class loads, so init only fills in context and storage.
     */
    private static final SessionStore instance = new SessionStore();

    public static SessionStore getInstance() {
        return instance;
    }

    private Context context;

    private TokenHolder storage;

    private boolean refreshing = false;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setStorage(TokenHolder storage) {
        this.storage = storage;
    }

    public synchronized boolean isRefreshing() {
        return refreshing;
    }

    public synchronized void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Compares the month and day of the last stored refresh time with today's: a refresh on 3
     * March checked on 4 March gives true, and checked later on 3 March gives false.
     */
    public synchronized boolean isDayChanged(AccessToken2 token) {
        Calendar now = Calendar.getInstance();
        int currentDay = now.get(Calendar.DAY_OF_MONTH);
        int currentMonth = now.get(Calendar.MONTH);

        Calendar refreshTokenTime = Calendar.getInstance();
        refreshTokenTime.setTimeInMillis(getRefreshTokenTime());

        return ((refreshTokenTime.get(Calendar.MONTH) != currentMonth) ||
                (refreshTokenTime.get(Calendar.DAY_OF_MONTH) != currentDay));
    }

    /**
     * True only when this code runs in the process named after the package with the service
     * suffix.
     */
    public boolean isServiceProcessRunning() {
        int currentPid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = manager.getRunningAppProcesses();
        // A null or empty process list gives false.
        if (procInfos != null && !procInfos.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (processInfo.pid == currentPid) {
                    if (processInfo.processName.equals(getServiceProcessName())) {
                        return true;
                    }

                }
            }
        }

        return false;
    }

    private String getServiceProcessName() {
        return context.getPackageName() + ":xg_service_v3";
    }

    private long getRefreshTokenTime() {
        // Zero when no refresh time has been stored yet.
        return getPreferences().getLong("REFRESH_TOKEN_TIME_PREFRENCE_KEY", 0);
    }

    private void setRefreshTokenTime(long time) {
        getPreferences().edit().putLong("REFRESH_TOKEN_TIME_PREFRENCE_KEY", time).commit();
    }

    private SharedPreferences getPreferences() {
        // Multi-process mode makes each call reload the file, so a time written in one process is
        // seen by the others.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
    }

    public void refreshToken(final ServiceRequest.ServiceCallback<AccessToken2> callback) {
        setRefreshing(true);

        // A token must be stored; its refresh token is passed to the request.
        AccessToken2 token = getToken();

        RefreshTokenRequest request = new RefreshTokenRequest(new ServiceRequest.ServiceCallback<AccessToken2>() {
            @Override
            public void onSuccess(AccessToken2 obj) {
                saveToken(obj);
                setRefreshTokenTime(new Date().getTime());

                setRefreshing(false);

                callback.onSuccess(obj);
            }

            @Override
            public void onError(ServiceException e) {
                // Success and failure both stamp the time, so isDayChanged stays false for the
                // rest of the day either way.
                setRefreshTokenTime(new Date().getTime());

                setRefreshing(false);

                e.printStackTrace();

                callback.onError(e);
            }
        }, token.getRefreshToken());

        // Sent on the NoToken path, so it skips sendWithToken's queuing; the fixed payload string
        // is its cancel key.
        request.executeWithoutToken("refreshToken");
    }

    public synchronized AccessToken2 getToken() {
        return storage.getToken();
    }

    private void saveToken(AccessToken2 token) {
        storage.setToken(token);
    }

    public void onTokenFailure(String reason) {
        storage.setRefreshToken(reason);
    }

    public String getUserId() {
        return storage.getRefreshToken();
    }
}
