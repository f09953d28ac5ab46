/*
 * Request body serialized as an idList array. It starts as an empty list, so an unset request
 * sends an empty array.
 */
package biz.drarenor.iwc.core.restful.external.news2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IdListRequest implements Serializable {
    @SerializedName("idList") private List<String> idList = new ArrayList<>();

    public IdListRequest() {

    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }
}
