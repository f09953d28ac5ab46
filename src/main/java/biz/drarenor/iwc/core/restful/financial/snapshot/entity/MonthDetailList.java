/*
 * Gson wrapper around the detailList array of MonthDetail rows. The getter returns the parsed
 * list, which is null when the key is absent.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MonthDetailList implements Serializable{

    @SerializedName(value = "detailList")
    private List<MonthDetail> detailList;

    public List<MonthDetail> getDetailList() {
        return detailList;
    }
}
