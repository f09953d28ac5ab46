/*
 * Holds the result of a social sign-in as a Serializable bean: email, access token, user id and
 * provider name. Being Serializable lets it travel in an Intent extra, as with the Google result
 * that LoginActivity reads. FacebookLoginManager fills in the token, id and email, and
 * LoginActivity sets the provider.
 */
package biz.drarenor.iwc.bossattraction.controller.login;

import java.io.Serializable;

public class SocialLoginInfo implements Serializable {
    private String email;
    private String accessToken;
    private String userId;
    private String provider;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
