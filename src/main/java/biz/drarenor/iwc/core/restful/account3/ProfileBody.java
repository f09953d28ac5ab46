/*
 * Collects profile fields to send as JSON. The class has setters only, so callers write the values
 * and Gson serialization is the only thing that reads them.
 */
package biz.drarenor.iwc.core.restful.account3;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfileBody implements Serializable {
    @SerializedName("cellphone")
    private String cellphone;

    @SerializedName("nickName")
    private String nickName;

    @SerializedName("userName")
    private String userName;

    @SerializedName("industryId")
    private String industryId;

    /**
     * This field is boxed, so it stays null until setIwcIndustry is called. Gson by default leaves
     * null fields out of its output, so any field never set is omitted from the body.
     */
    @SerializedName("iwcIndustry")
    private Boolean iwcIndustry;

    public void setIwcIndustry(boolean iwcIndustry) {
        this.iwcIndustry = iwcIndustry;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
