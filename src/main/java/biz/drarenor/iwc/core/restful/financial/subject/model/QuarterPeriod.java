/*
 * One quarter of a year with the companies reported for it, mapped by Gson. isValid is true only
 * when that list is null or empty.
 */
package biz.drarenor.iwc.core.restful.financial.subject.model;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QuarterPeriod implements Validatable, Serializable {
    @SerializedName("year")
    private int year;
    @SerializedName("quarter")
    private int quarter;
    @SerializedName("companyList")
    private List<CompanyGroup> companyList;

    public List<CompanyGroup> getCompanyList() {
        return companyList;
    }

    public int getQuarter() {
        return quarter;
    }

    public int getYear() {
        return year;
    }

    @Override
    public boolean isValid() {
        // The trend data code skips a period that reports valid before walking its companies.
        return companyList  == null || companyList.isEmpty();
    }
}
