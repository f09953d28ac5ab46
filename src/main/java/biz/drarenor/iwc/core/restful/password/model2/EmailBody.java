/*
 * Gson request body with a single email field, set through its only setter and serialized as
 * "email".
 */
package biz.drarenor.iwc.core.restful.password.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmailBody implements Serializable {
    @SerializedName("email")
    private String email;

    public void setEmail(String email){
        this.email = email;
    }
}
