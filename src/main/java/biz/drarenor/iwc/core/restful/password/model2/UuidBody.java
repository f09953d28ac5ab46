/*
 * Read-only Gson response with one uuid field, filled from JSON and returned by CheckUuidRequest.
 */
package biz.drarenor.iwc.core.restful.password.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UuidBody implements Serializable {

    @SerializedName("uuid")
    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
