/*
 * Holds the fields of an industry query, which Gson writes under the @SerializedName keys, and
 * derives a hash from their combined text.
 */
package biz.drarenor.iwc.core.restful.financial.industry.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndustryQuery implements Serializable {
    @SerializedName("area")
    private String area;
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("quarter")
    private int quarter;
    @SerializedName("stockIndustryId")
    private String stockIndustryId;
    @SerializedName("year")
    private int year;
    @SerializedName("publicCompanyId")
    private String publicCompanyId;


    public void setArea(String area) {
        this.area = area;
    }

    public void setQuarter(int quarter) {
        this.quarter = quarter;
    }

    public void setStockIndustryId(String stockIndustryId) {
        this.stockIndustryId = stockIndustryId;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public int hashCode() {
        // Concatenation turns each field into text, with null written as "null": area "A",
        // quantity 0, quarter 2, id "X", year 7 and no company id give "A02X7null".
        String code = area + quantity + quarter + stockIndustryId + year + publicCompanyId;
        return code.hashCode();
    }
}
