/*
 * Request body naming one member and a type code; the constants mark 0 as an IWC user and 1 as a
 * non-IWC user.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupMemberEntity implements Serializable {

    @SerializedName("member") private String member;
    @SerializedName("type") private int type;

    public static int TYPE_NOT_IWC = 1;
    public static int TYPE_IWC = 0;

    public void setMember(String member) {
        this.member = member;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int hashCode() {
        // Hashes the concatenation, so member "m7" with type 1 hashes "m71".
        return (member + type).hashCode();
    }
}
