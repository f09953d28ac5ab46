/*
 * Holds version limits read as strings from JSON, exposing the two limits as ints and returning
 * the name as given.
 */
package biz.drarenor.iwc.core.restful.version.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionInfo implements Serializable {
    @SerializedName("minVersion")
    private String minVersion;
    @SerializedName("maxVersion")
    private String maxVersion;
    @SerializedName("maxVersionName")
    private String maxVersionName;

    /**
     * A missing or non-integer value gives -1. For example, "12" gives 12, while "1.2" or null
     * gives -1, so callers cannot tell an absent value from an unparseable one.
     */
    public int getMinVersion() {
        if (this.minVersion == null) return -1;
        try {
            return Integer.valueOf(minVersion);
        } catch (Exception e) {
            return -1;
        }
    }

    public int getMaxVersion() {
        if (this.maxVersion == null) return -1;
        try {
            return Integer.valueOf(maxVersion);
        } catch (Exception e) {
            return -1;
        }
    }

    public String getMaxVersionName() {
        return maxVersionName;
    }
}
