// Stand-in for Google sign-in (Play services auth), which cannot be had here: no Google account
// can be reached, so a sign-in answers as cancelled unless a test's own call has set the result of
// the next sign-in with setNextResult.
package com.google.android.gms.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class GoogleSignIn {

    public interface SignInCallback {
        void onSignedIn(GoogleSignInAccount account);

        void onCancelled();
    }

    private static GoogleSignInAccount nextResult;

    private GoogleSignIn() {
    }

    /**
     * Sets the account that the next sign-in returns; null makes it cancelled again.
     */
    public static synchronized void setNextResult(GoogleSignInAccount account) {
        nextResult = account;
    }

    private static synchronized GoogleSignInAccount takeNextResult() {
        GoogleSignInAccount account = nextResult;
        nextResult = null;
        return account;
    }

    /**
     * Answers on the main thread, as the sign-in screen would after it closes.
     */
    public static void signIn(Activity activity, final SignInCallback callback) {
        final GoogleSignInAccount account = takeNextResult();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account != null) {
                    callback.onSignedIn(account);
                } else {
                    callback.onCancelled();
                }
            }
        });
    }
}
