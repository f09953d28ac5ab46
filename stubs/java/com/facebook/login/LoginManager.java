// Stand-in for the Facebook SDK's LoginManager: there is no Facebook sign-in here, so a sign-in
// answers as cancelled, unless a test's own call has set the answer for the next one
// (setNextResult or setNextError). The answer comes on the main looper, as after the sign-in
// screen closes.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private static LoginResult nextResult;
    private static FacebookException nextError;

    private FacebookCallback<LoginResult> callback;
    private List<String> lastPermissions = new ArrayList<String>();

    public static LoginManager c() {
        return instance;
    }

    /**
     * For tests: the next sign-in succeeds with this result.
     */
    public static synchronized void setNextResult(LoginResult result) {
        nextResult = result;
        nextError = null;
    }

    /**
     * For tests: the next sign-in fails with this error.
     */
    public static synchronized void setNextError(FacebookException error) {
        nextError = error;
        nextResult = null;
    }

    /**
     * The callback replaces any earlier one.
     */
    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // Any non-null manager is accepted; the SDK throws unless it came from
        // CallbackManager.Factory.
        if (callbackManager == null) {
            throw new FacebookException("Unexpected CallbackManager");
        }
        this.callback = callback;
    }

    /**
     * Signs in asking for the given read permissions.
     */
    public void a(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target;
        final LoginResult result;
        final FacebookException error;
        synchronized (this) {
            // Permissions are not checked; the SDK throws when a read sign-in asks for a publish
            // permission.
            lastPermissions = permissions == null ? new ArrayList<String>() : new ArrayList<String>(permissions);
            target = callback;
        }
        synchronized (LoginManager.class) {
            result = nextResult;
            error = nextError;
            nextResult = null;
            nextError = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    AccessToken.setCurrentAccessToken(result.getAccessToken());
                }
                if (target == null) {
                    return;
                }
                if (result != null) {
                    target.onSuccess(result);
                } else if (error != null) {
                    target.onError(error);
                } else {
                    target.onCancel();
                }
            }
        });
    }

    /**
     * Signs out.
     */
    public void d() {
        // Clears only the token; the SDK also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * The permissions the last sign-in asked for.
     */
    public synchronized List<String> getLastPermissions() {
        return new ArrayList<String>(lastPermissions);
    }
}
