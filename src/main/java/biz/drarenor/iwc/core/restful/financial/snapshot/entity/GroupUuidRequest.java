/*
 * Request body carrying a list of group UUID strings under the key groupUuidList. The list is
 * stored and returned as the same reference, not copied.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GroupUuidRequest implements Serializable{

    @SerializedName(value = "groupUuidList")
    private List<String> groupUuidList;

    public List<String> getGroupUuidList() {
        return groupUuidList;
    }

    public void setGroupUuidList(List<String> groupUuidList) {
        this.groupUuidList = groupUuidList;
    }
}
