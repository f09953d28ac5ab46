/*
 * Holds upload details read by Gson: an update time as a long, a month as text and the uploader's
 * user name.
 */
package biz.drarenor.iwc.core.restful.financial.upload;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadInfo implements Serializable {
    @SerializedName("updateTime")
    private long updateTime;

    @SerializedName("month")
    private String month;

    @SerializedName("uploaderUserName")
    private String uploaderUserName;

    public long getUpdateTime() {
        return updateTime;
    }

    public String getMonth() {
        return month;
    }

    public String getUploaderUserName() {

        // Callers get an empty string rather than null when the name is absent; the month getter
        // has no such fallback.
        if (uploaderUserName == null) {
            return "";
        }
        return uploaderUserName;
    }
}
