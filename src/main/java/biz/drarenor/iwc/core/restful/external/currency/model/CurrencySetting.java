/*
 * Gson body for CurrencySettingRequest, which sets a currency's notification: its code, an enabled
 * flag, an int setting type, a decimal value, and an optional batch of SettingEntry items with a
 * multi-mode flag. Every field except currencyCode can only be written, not read back, through its
 * methods.
 */
package biz.drarenor.iwc.core.restful.external.currency.model;

import biz.drarenor.iwc.core.restful.external.setting.SettingEntry;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CurrencySetting implements Serializable {

    @SerializedName("currencyCode")
    private String currencyCode;

    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("settingType")
    private int settingType;

    @SerializedName("value")
    private BigDecimal value;

    @SerializedName("batchList")
    public List<SettingEntry> batchList;

    @SerializedName("multiMode")
    public boolean multiMode;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public void setBatchList(List<SettingEntry> batchList) {
        this.batchList = batchList;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

}
