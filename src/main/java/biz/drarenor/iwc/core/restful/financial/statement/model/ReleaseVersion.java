/*
 * Carries the single release version key that Gson reads from the reply's "releaseVersionKey"
 * field.
 */
package biz.drarenor.iwc.core.restful.financial.statement.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReleaseVersion implements Serializable {
    @SerializedName("releaseVersionKey")
    private String releaseVersionKey;

    /**
     * Null when the reply lacks that key.
     */
    public String getReleaseVersionKey() {
        return releaseVersionKey;
    }
}
