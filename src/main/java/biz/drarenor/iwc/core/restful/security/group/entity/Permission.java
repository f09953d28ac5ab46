/*
 * Read-only Gson entry pairing a presentation id with an allow flag; a missing "allow" key reads
 * as false.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Permission implements Serializable {

    @SerializedName(value = "allow")
    private boolean allow;

    @SerializedName(value = "presentationId")
    private String presentationId;

    public boolean getAllow() {
        return allow;
    }

    public String getPresentationId() {
        return presentationId;
    }
}
