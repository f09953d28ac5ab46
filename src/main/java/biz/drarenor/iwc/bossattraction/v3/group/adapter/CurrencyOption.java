package biz.drarenor.iwc.bossattraction.v3.group.adapter;

/**
 * One currency a working circle can use: its code (for example "TWD") and its localized name.
 */
public class CurrencyOption {
    private String currency;
    private String currencyName;

    public CurrencyOption(String currency, String currencyName) {
        this.currency = currency;
        this.currencyName = currencyName;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    /**
     * The text shown in pickers and setting rows: the localized name.
     */
    public String getDisplayName() {
        // Same text as getCurrencyName. Lookups such as TaxStatusAdapter.indexOfName compare the
        // currency code instead.
        return currencyName;
    }
}
