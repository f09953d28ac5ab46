/*
 * Wraps a string-to-Boolean status map read from the JSON key groupStatusList.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GroupStatusMap implements Validatable, Serializable {
    @SerializedName("groupStatusList")
    private Map<String, Boolean> groupStatusList;

    public Map<String, Boolean> getGroupStatusList() {
        // Creates and stores an empty HashMap on first access, so callers can add entries without
        // null checks and later calls return the same map.
        if (groupStatusList == null) {
            groupStatusList = new HashMap<>();
        }
        return groupStatusList;
    }

    @Override
    public boolean isValid() {
        return groupStatusList == null || groupStatusList.isEmpty();
    }
}
