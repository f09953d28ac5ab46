/*
 * Names one group by uuid and carries a key string with it, both mapped to JSON by Gson.
 */
package biz.drarenor.iwc.core.restful.financial.subject.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupRef implements Serializable {
    @SerializedName("groupUuid")
    private String groupUuid;
    @SerializedName("decryptKey")
    private String decryptKey;

    /**
     * Setter decrypt key.
     * @param key the key.
     */
    public void setDecryptKey(String key) {
        this.decryptKey = key;
    }

    public String getGroupUuid() {
        return groupUuid;
    }

    public void setGroupUuid(String groupUuid) {
        this.groupUuid = groupUuid;
    }

    @Override
    public int hashCode() {
        // Only groupUuid feeds the hash, so refs that differ just in decryptKey hash alike. A null
        // uuid gives 0.
        return groupUuid != null ? groupUuid.hashCode() : 0;
    }
}
