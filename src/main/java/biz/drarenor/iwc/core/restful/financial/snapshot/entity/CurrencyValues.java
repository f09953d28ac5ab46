/*
 * Groups CurrencyDetail entries by string key in a HashMap filled by Gson, together with a
 * currency code, name and timestamp that callers may overwrite through setters. getValue looks up
 * a single entry by key.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class CurrencyValues implements Validatable, Serializable {
    @SerializedName("currency") private String currency = "-";
    @SerializedName("currencyName") private String currencyName = "-";
    @SerializedName("updateTime") private long updateTime = 0;
    @SerializedName("valueMap") private HashMap<String, CurrencyDetail> valueMap;

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public HashMap<String, CurrencyDetail> getValueMap() {
        return valueMap;
    }

    /**
     * Plain HashMap lookup: it returns null for an unknown key and throws NullPointerException if
     * valueMap was never populated.
     */
    public CurrencyDetail getValue(String name) {
        return valueMap.get(name);
    }

    @Override
    public boolean isValid() {
        return valueMap == null || valueMap.isEmpty();
    }
}
