/*
 * Gson model holding a map from string keys to string lists. The constructor's empty map survives
 * a response with no permissions key, and isEmpty also treats an explicit JSON null there as
 * empty.
 */
package biz.drarenor.iwc.core.restful.security.permissions.permissiondata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionsResponse implements Serializable {

    @SerializedName("permissions")
    private Map<String, List<String>> permissions;

    public PermissionsResponse() {
        this.permissions = new HashMap<>();
    }

    public Map<String, List<String>> getPermissions() {
        return permissions;
    }

    public boolean isEmpty() {
        return permissions == null || permissions.isEmpty();
    }

}
