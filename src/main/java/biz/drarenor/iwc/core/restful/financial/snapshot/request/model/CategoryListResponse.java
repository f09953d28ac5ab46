/*
 * Gson target for CategoryListRequest, holding the CategoryItem list. The field is read from the
 * JSON key classificatoinList as spelled, so the annotation, not the field name, decides what the
 * server must send.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.request.model;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryListResponse implements Validatable, Serializable {

    @SerializedName(value = "classificatoinList")
    private List<CategoryItem> classificationList;

    public List<CategoryItem> getClassificationList() {
        return classificationList;
    }

    @Override
    public boolean isValid() {
        return classificationList == null || classificationList.isEmpty();
    }
}
