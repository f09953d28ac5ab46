/*
 * Read-only item of GroupEntity's presentation list, carrying one presentation id from the JSON
 * key presentationId.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PresentationEntity implements Serializable {

    @SerializedName("presentationId") private String presentationId;

    public String getPresentationId() {
        return presentationId;
    }
}
