/*
 * Reply of a material list request, carrying current material prices and their thresholds as two
 * independent lists. Both lists start empty and can be replaced through setters; clone gives a
 * copy whose lists can change without touching the original.
 */
package biz.drarenor.iwc.core.restful.external.material.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaterialListResponse implements Serializable, Cloneable {

    protected int version = 1;

    @SerializedName("materialsList")
    private List<MaterialPrice> materialsList = new ArrayList<>();

    @SerializedName("thresholdList")
    private List<MaterialThreshold> thresholdList = new ArrayList<>();

    public List<MaterialPrice> getMaterialsList() {
        return materialsList;
    }

    public void setMaterialsList(List<MaterialPrice> materialsList) {
        this.materialsList = materialsList;
    }

    public List<MaterialThreshold> getThresholdList() {
        return thresholdList;
    }

    public void setThresholdList(List<MaterialThreshold> thresholdList) {
        this.thresholdList = thresholdList;
    }

    /**
     * Looks only at the material list; a reply with thresholds but no prices still counts as
     * empty.
     */
    public boolean isEmpty() {
        return materialsList == null || materialsList.isEmpty();
    }

    @Override
    public Object clone() {
        try {
            // super.clone copies fields shallowly, so both lists are swapped for new ArrayLists
            // below; the elements themselves remain shared.
            MaterialListResponse clone = (MaterialListResponse) super.clone();

            if (this.materialsList != null) {
                clone.setMaterialsList(new ArrayList<>(this.materialsList));
            }

            if (this.thresholdList != null) {
                clone.setThresholdList(new ArrayList<>(this.thresholdList));
            }

            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new MaterialListResponse();
        }
    }
}
