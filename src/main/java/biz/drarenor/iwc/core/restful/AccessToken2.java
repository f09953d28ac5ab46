/*
 * Serializable token response that Gson fills from the server's snake_case keys; expiredAt stays
 * zero until set, and version, having no annotation, uses its field name as its JSON key.
 */
package biz.drarenor.iwc.core.restful;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccessToken2 implements Serializable {

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("expires_in")
    private long expiresIn;

    private int version = 1;

    @SerializedName("expiredAt")
    private long expiredAt = 0;


    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

}
