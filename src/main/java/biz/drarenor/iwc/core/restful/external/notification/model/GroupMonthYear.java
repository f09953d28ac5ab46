/*
 * Gson model pairing a group UUID string with a month and year, all kept as strings as received.
 * It has getters only, so its values come from deserialization.
 */
package biz.drarenor.iwc.core.restful.external.notification.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupMonthYear implements Serializable {
    @SerializedName("groupUuid") private String groupUuid;
    @SerializedName("month") private String month;
    @SerializedName("year") private String year;

    public GroupMonthYear() {

    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    public String getGroupUuid() {
        return groupUuid;
    }
}
