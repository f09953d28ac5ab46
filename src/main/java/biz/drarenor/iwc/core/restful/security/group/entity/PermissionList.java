/*
 * Gson wrapper around the "permissionList" array of Permission entries; the getter returns the
 * deserialized list as is, which is null when the JSON lacks that key.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import biz.drarenor.iwc.core.restful.Validatable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PermissionList implements Validatable, Serializable {

    @SerializedName(value = "permissionList")
    private List<Permission> permissionList;



    public List<Permission> getPermissionList() {
        return permissionList;
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
