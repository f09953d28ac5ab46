/*
 * Holds one currency's Gson-mapped monthly series: a code, a display name, an update timestamp and
 * a list of MonthlyValue rows, all read through getters only.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.entity;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CurrencyDetail implements Validatable, Serializable {
    /**
     * Gson keeps the "-" default when the JSON lacks the key, because the implicit no-arg
     * constructor runs the field initializers.
     */
    @SerializedName("currency") private String currency = "-";
    @SerializedName("currencyName") private String currencyName = "-";
    @SerializedName("updateTime") private long updateTime;
    @SerializedName("valueList") private List<MonthlyValue> valueList;

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public List<MonthlyValue> getValueList() {
        return valueList;
    }

    @Override
    public boolean isValid() {
        return valueList == null || valueList.isEmpty();
    }
}
