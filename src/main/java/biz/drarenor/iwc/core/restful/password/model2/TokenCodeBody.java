/*
 * Read-only Gson response model whose tokenShortCode is filled from JSON and exposed only through
 * its getter.
 */
package biz.drarenor.iwc.core.restful.password.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TokenCodeBody implements Serializable {

    @SerializedName("tokenShortCode")
    private String tokenShortCode;

    public String getTokenShortCode() {
        return tokenShortCode;
    }
}
