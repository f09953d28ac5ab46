/*
 * Gson wrapper that maps the data array to MonthTargetValue rows and returns them as parsed.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TargetDataList implements Serializable{

    @SerializedName(value = "data")
    private List<MonthTargetValue> data;

    public List<MonthTargetValue> getData() {
        return data;
    }
}
