/*
 * Top-level history reply: one MaterialHistoryData per entry of the data array.
 */
package biz.drarenor.iwc.core.restful.external.material.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaterialHistoryResponse implements Serializable {

    protected int version = 1;

    @SerializedName("data")
    private List<MaterialHistoryData> data = new ArrayList<>();

    public List<MaterialHistoryData> getData() {
        return data;
    }
}
