/*
 * Body of a material list request: the selected ids plus a whole flag that callers set after
 * construction, because the constructor takes only the ids and whole starts false.
 */
package biz.drarenor.iwc.core.restful.external.material.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MaterialIdQuery implements Serializable {

    @SerializedName("whole")
    private boolean whole;

    @SerializedName("idList")
    private List<String> idList;

    public MaterialIdQuery(List<String> idList) {
        this.idList = idList;
    }

    public void setWhole(boolean whole) {
        this.whole = whole;
    }

    public List<String> getIdList() {
        return idList;
    }
}
