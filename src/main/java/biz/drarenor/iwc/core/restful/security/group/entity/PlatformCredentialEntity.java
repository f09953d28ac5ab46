/*
 * Write-only request body that pairs a platform token with a password under the JSON keys
 * platformToken and pwd; it has no getters.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlatformCredentialEntity implements Serializable {

    @SerializedName("platformToken") private String platformToken;
    @SerializedName("pwd") private String pwd;

    public void setPlatformToken(String platformToken) {
        this.platformToken = platformToken;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
