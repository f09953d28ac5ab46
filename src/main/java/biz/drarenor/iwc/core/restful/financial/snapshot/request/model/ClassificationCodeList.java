/*
 * Carries the classification codes that ClassificationTrendRequest serializes as its POST body
 * under the key itemClassificationCodeList. The list is also hashed into that request's tag, so it
 * must be set before the tag is read.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.request.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ClassificationCodeList implements Serializable {
    @SerializedName(value = "itemClassificationCodeList")
    private List<String> itemClassificationCodeList;

    public List<String> getItemClassificationCodeList() {
        return itemClassificationCodeList;
    }

    public void setItemClassificationCodeList(List<String> itemClassificationCodeList) {
        this.itemClassificationCodeList = itemClassificationCodeList;
    }
}
