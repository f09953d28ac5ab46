/*
 * Write-only body holding a platform token and a password under platformToken and pwd, with the
 * same shape as PlatformCredentialEntity.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlatformLoginEntity implements Serializable {

    @SerializedName("platformToken") private String platformToken;
    @SerializedName("pwd") private String pwd;

    public void setPlatformToken(String platformToken) {
        this.platformToken = platformToken;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
