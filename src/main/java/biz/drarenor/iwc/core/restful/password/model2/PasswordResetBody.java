/*
 * Write-only Gson request body that SetPasswordRequest posts, with pwd, pwdic, uuid and verifyType
 * serialized under exactly those names. Each field holds only what its setter was given and is
 * null otherwise.
 */
package biz.drarenor.iwc.core.restful.password.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PasswordResetBody implements Serializable {
    @SerializedName("pwd")
    private String pwd;

    @SerializedName("pwdic")
    private String pwdic;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("verifyType")
    private String verifyType;

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setPwdic(String pwdic) {
        this.pwdic = pwdic;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }
}
