package biz.drarenor.iwc.bossattraction.network.model.company;

import biz.drarenor.iwc.core.restful.Validatable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

/**
 * API response mapping countries to their industries.
 */
public class CountryMapResponse implements Validatable, Serializable {

    /**
     * Keyed by country string; Gson fills a HashMap because the declared type is concrete.
     */
    @SerializedName("countryList")
    private HashMap<String, CountryIndustries> countryList;

    public HashMap<String, CountryIndustries> getCountryList() {
        return countryList;
    }

    private static final long serialVersionUID = -697626760233142078L;

    @Override
    public boolean isValid() {
        return countryList == null || countryList.isEmpty();
    }

    /**
     * True when the response holds no entries; the same test as isValid.
     */
    public boolean isEmpty() {
        return isValid();
    }
}
