// Stand-in for the account that Google sign-in returns (see GoogleSignIn): the user id, email and
// ID token that the app hands to its own server.
package com.google.android.gms.auth;

public final class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String idToken;

    public GoogleSignInAccount(String id, String email, String idToken) {
        this.id = id;
        this.email = email;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }
}
