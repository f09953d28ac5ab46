/*
 * Mutable body for the inventory list and detail requests: a detail key plus start and end
 * indexes, serialized by Gson under their own field names. Both requests also build their tags
 * from the two indexes.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.request.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *  呆滞库存详细list在server上的start, end的定位的model
 */
public class DetailKeyRange implements Serializable {
    @SerializedName(value = "detailKey")
    private String detailKey; //detail查询key

    /**
     * Both indexes default to 0 until set.
     */
    @SerializedName(value = "endIndex")
    private int endIndex;
    @SerializedName(value = "startIndex")
    private int startIndex;

    public String getDetailKey() {
        return detailKey;
    }

    public void setDetailKey(String detailKey) {
        this.detailKey = detailKey;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
}
