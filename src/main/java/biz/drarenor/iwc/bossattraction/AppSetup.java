/*
 * Static startup helpers: one builds an SSL socket factory through ResponseUtils, and the other
 * starts Flurry analytics and tags the analytics user when someone is logged in.
 */
package biz.drarenor.iwc.bossattraction;

import android.content.Context;
import android.util.Log;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.restfulengine.runner.ResponseUtils;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import javax.net.ssl.SSLSocketFactory;

public class AppSetup {
    public static SSLSocketFactory createSslSocketFactory(Context context) {
        SSLSocketFactory sslSocketFactory = null;
        try {
            // Any exception is printed and swallowed, so callers receive null when the factory
            // cannot be built.
            sslSocketFactory = ResponseUtils.createSslSocketFactory(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sslSocketFactory;
    }

    public static void initFlurry(Context context) {
        new FlurryAgent.Builder()
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(5 * 60 * 1000)
                .withLogEnabled(false)
                .withLogLevel(Log.DEBUG)
                .withListener(new FlurryAgentListener() {
                    @Override
                    public void onSessionStarted() {
                    }
                })
                .build(context, context.getString(R.string.flurryKey));

        // Only a logged-in user gets an id, and that id is taken from the login module's refresh
        // token.
        if (AppManager.getLoginModule().isLoggedIn()) {
            FlurryAgent.setUserId(AppManager.getLoginModule().getRefreshToken());
        }
    }
}
