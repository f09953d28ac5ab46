/*
 * Request body for ExchangeRateRequest: the currency codes to fetch in "idList", plus the "whole"
 * flag set through setWhole.
 */
package biz.drarenor.iwc.core.restful.external.currency.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 匯率請求資料
 */

public class CurrencyIdQuery implements Serializable {

    @SerializedName("idList")
    private List<String> idList = new ArrayList<>();

    @SerializedName("whole")
    private boolean whole;

    public CurrencyIdQuery(final List<String> idList) {
        // The caller's list reference is stored in place of the default empty list, so later
        // changes to that list show up in the JSON.
        this.idList = idList;
    }

    public void setWhole(boolean whole){
        this.whole = whole;
    }

}
