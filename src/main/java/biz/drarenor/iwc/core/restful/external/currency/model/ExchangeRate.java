/*
 * Rate row for one currency, filled by Gson from the rate and history replies. It carries the
 * rate, its change as a value and a percentage, a code, a display name and a source timestamp.
 * copy, and clone through it, make an independent copy whose BigDecimal fields are new instances.
 */
package biz.drarenor.iwc.core.restful.external.currency.model;

import biz.drarenor.iwc.core.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 匯率資料
 */

public class ExchangeRate implements Serializable, Cloneable {

    protected int version = 1;

    /** 變更趨勢百分比 */
    @SerializedName("changePercent")
    private double changePercent;
    /** 變更趨勢值 */
    @SerializedName("changeValue")
    private BigDecimal changeValue;
    /** 匯率 */
    @SerializedName("currencyValue")
    private BigDecimal currencyValue;
    /** 匯率Id */
    @SerializedName("currencyCode")
    private String currencyCode;
    /** 匯率名稱 */
    @SerializedName("currencyName")
    private String currencyName;
    /** 資料時間 */
    @SerializedName("sourceDate")
    private long sourceDate;

    @Override
    public Object clone(){
        // Delegates to copy, so clone and copy always give the same result.
        return copy();
    }

    public void setChangePercent(double changePercent) {
        this.changePercent = changePercent;
    }

    public void setChangeValue(BigDecimal changeValue) {
        this.changeValue = changeValue;
    }

    public BigDecimal getCurrencyValue() {
        return currencyValue;
    }

    public void setCurrencyValue(BigDecimal value){
        this.currencyValue = value;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Returns the last three characters of a six-character code once trimmed; for example "USDTWD"
     * or " USDTWD " gives "TWD". A code of any other trimmed length is returned untrimmed and as
     * stored, and an empty code gives "".
     */
    public String getCurrencyCodeSuffix(){
        if (!StringUtils.isEmpty(currencyCode) ){
            if ( (currencyCode.trim().length() == 6)){
                return  currencyCode.trim().substring(3, 6);
            }
            else{
                return  currencyCode;
            }
        }
        else{
            return "";
        }
    }
    public void setCurrencyCode(String code) {
        this.currencyCode = code;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String name) {
        this.currencyName = name;
    }

    public long getSourceDate() {
        return sourceDate;
    }

    public void setSourceDate(long date) {
        this.sourceDate = date;
    }

    /**
     * super.clone copies every field shallowly; Strings and primitives can be shared because they
     * are immutable, and the two BigDecimals are then rebuilt from their string form. The string
     * form keeps scale, so 1.50 stays 1.50 and not 1.5.
     */
    public ExchangeRate copy() {
        ExchangeRate newItem = null;
        try {
            newItem = (ExchangeRate) super.clone();
            // A null currencyValue or changeValue is carried over as null, for example
            // when the JSON omitted them.
            newItem.setCurrencyValue( this.currencyValue == null ? null : new BigDecimal(this.currencyValue.toString()));
            newItem.setChangeValue( this.changeValue == null ? null : new BigDecimal( this.changeValue.toString()));
            return newItem;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            newItem = new ExchangeRate();
        }
        return newItem;
    }
}
