/*
 * Gson wrapper for a "roleList" array of Role entries, starting as an empty list.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoleList implements Serializable {

    @SerializedName(value = "roleList")
    private List<Role> roleList = new ArrayList<>();

    public List<Role> getRoleList() {
        return roleList;
    }

    /**
     * Treats null like empty, so the check still holds if the field was overwritten with null.
     */
    public boolean isEmpty() {
        return roleList == null || roleList.isEmpty();
    }
}
