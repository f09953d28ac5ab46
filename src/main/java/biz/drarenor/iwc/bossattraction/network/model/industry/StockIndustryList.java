package biz.drarenor.iwc.bossattraction.network.model.industry;

import biz.drarenor.iwc.core.restful.Validatable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stock industry list response for iwc.
 */
public class StockIndustryList implements Validatable, Serializable {
    /**
     * Starts as an empty list, but Gson sets it to null if the server sends an explicit null.
     */
    @SerializedName("stockIndustryList")
    private List<StockIndustry> stockIndustryList = new ArrayList<>();

    public List<StockIndustry> getStockIndustryList() {
        return stockIndustryList;
    }

    @Override
    public boolean isValid() {
        return stockIndustryList == null || stockIndustryList.isEmpty();
    }

    /**
     * True when the response holds no entries; the same test as isValid.
     */
    public boolean isEmpty() {
        return isValid();
    }
}
