/*
 * Gson body for ChangePasswordRequest, filled only through setters: the current and new password,
 * each with a matching "ic" value. Any field that is never set stays null.
 */
package biz.drarenor.iwc.core.restful.password.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PasswordForm implements Serializable {
    @SerializedName("curPwd")
    private String curPwd;
    /**
     * The Java name curPwdIc maps to the JSON key "curPwdic", with a lowercase c, so renaming the
     * field leaves the JSON key unchanged.
     */
    @SerializedName("curPwdic")
    private String curPwdIc;
    @SerializedName("editPwd")
    private String editPwd;
    @SerializedName("editPwdic")
    private String editPwdIc;

    public  PasswordForm(){

    }

    public void setCurPwd(String newPwd){
        curPwd = newPwd;
    }

    public void setCurPwdIc(String newPwdIc){
        curPwdIc = newPwdIc;
    }

    public void setEditPwd(String newPwd){
        editPwd = newPwd;
    }

    public void setEditPwdIc(String newPwdIc){
        editPwdIc = newPwdIc;
    }

}
