/*
 * Reply model for ExchangeRateRequest: a list of rates, one base-currency rate and a list of
 * Threshold entries, all filled by Gson. The lists start empty, so they stay empty when the JSON
 * leaves them out. clone gives a copy whose lists and base rate can be changed without touching
 * the original.
 */
package biz.drarenor.iwc.core.restful.external.currency.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 匯率資料
 */

public class ExchangeRateData implements Serializable, Cloneable{

    protected int version = 1;

    /** 匯率清單 */
    @SerializedName("exchangeRateList")
    private List<ExchangeRate> exchangeRateList = new ArrayList<>();
    /**
     * The annotation comes before the Javadoc here; it still applies to the field below.
     */
    @SerializedName("baseCurrency")
    /** 基准匯率 */
    private ExchangeRate baseCurrency;

    @SerializedName("thresholdList")
    private List<Threshold> thresholdList = new ArrayList<>();

    public ExchangeRate getBaseCurrency() {
        return baseCurrency;
    }

    public void setBaseCurrency(ExchangeRate baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    public List<ExchangeRate> getExchangeRateList() {
        return exchangeRateList;
    }

    public void setExchangeRateList(List<ExchangeRate> exchangeRateList) {
        this.exchangeRateList = exchangeRateList;
    }
    public  List<Threshold> getThresholdList(){
        return thresholdList;
    }

    public void setThresholdList(List<Threshold> list) {
        thresholdList = list;
    }

    /**
     * A null list and an empty list count the same, so callers don't need their own null check.
     */
    public boolean isExchangeRateListEmpty(){
        return exchangeRateList == null || exchangeRateList.isEmpty();
    }

    @Override
    public Object clone(){
        ExchangeRateData newItem = null;
        try {
            // Starts from a shallow copy; the steps below replace the fields that would otherwise
            // be shared.
            newItem = (ExchangeRateData)super.clone();
            if ( baseCurrency != null) {
                // Only the base rate is copied deeply, through ExchangeRate.copy; a null base rate
                // stays null in the clone.
                newItem.setBaseCurrency(baseCurrency.copy());
            }
            if ( exchangeRateList != null) {
                // The new list is a separate container, but its ExchangeRate elements are the same
                // objects as the original's. Changing a rate inside the clone's list also changes
                // it in the source.
                newItem.setExchangeRateList(new ArrayList<>(exchangeRateList));
            }
            if ( thresholdList != null) {
                // Same as above: the Threshold elements are shared between the original and the
                // clone.
                newItem.setThresholdList(new ArrayList<>(thresholdList));
            }

            return newItem;

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            newItem = new ExchangeRateData();
        }
        return newItem;
    }
}
