/*
 * Gson-mapped holder for a single "email" JSON field; it has only a getter, so the value comes
 * from deserialization.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmailHolder implements Serializable {

    @SerializedName(value = "email")
    private String email;


    public String getEmail() {
        return email;
    }
}
