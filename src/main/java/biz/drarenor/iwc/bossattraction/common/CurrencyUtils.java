package biz.drarenor.iwc.bossattraction.common;

/**
 * Currency helpers over the data regions.
 */
public class CurrencyUtils {

    /**
     * The display name of the currency code, or an empty string when no region uses it.
     */
    public static String getCurrencyName(String currencyCode) {
        // The lookup goes through DataRegion, so only currencies that some region uses get a name.
        return DataRegion.getCurrencyName(currencyCode);
    }
}
