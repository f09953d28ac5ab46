// Stand-in for the Facebook SDK's AccessToken: the token a sign-in gives, and the one currently
// signed in (none until a sign-in succeeds).
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    /**
     * The token text.
     */
    public String b() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        // Kept in memory only; the Facebook SDK also caches it.
        current = token;
    }
}
