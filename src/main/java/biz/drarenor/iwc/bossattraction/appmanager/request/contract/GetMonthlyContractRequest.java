package biz.drarenor.iwc.bossattraction.appmanager.request.contract;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.v3.compare.FieldType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DimensionMonthYearKey;

/**
 * Monthly contract request; its getData is the hash key, so requests with equal key fields share a
 * key.
 */
public class GetMonthlyContractRequest extends FlaggedResult {
    private String contractNo;
    private int year;
    private int month;
    private FieldType filter;

    @Override
    public Object getData() {
        return this.getHashKey();
    }

    public GetMonthlyContractRequest(String contractNo, int year, int month, FieldType filter, boolean isRefresh) {
        super(RequestType.GetMonthlyContract, isRefresh);
        this.contractNo = contractNo;
        this.year = year;
        this.month = month;
        this.filter = filter;
    }

    /**
     * Get the field index number to be used in Contract APIs
     * @return contract index of the filter
     */
    public int getFilterCode() {
        // Converts the FieldType into the index used by contract APIs; the toSnapshot dimension
        // and the hash key both depend on it.
        return FieldType.getContractIndex(filter);
    }

    public String getContractNo() {
        return contractNo;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    /**
     * Get the Dimension Month Year Key
     * @return DimensionMonthYearKey for this Year, Month and Filter
     */
    public DimensionMonthYearKey toSnapshot() {
        // Year, month and filter index are copied; the contract number is not part of this key.
        DimensionMonthYearKey result = new DimensionMonthYearKey();
        result.setYear(year);
        result.setMonth(month);
        result.setDimension(this.getFilterCode());

        return result;
    }

    /**
     * Get the HashKey corresponding to this Instance
     * @return HashKey built from the contract number, year, month and filter
     */
    public Integer getHashKey(){
        // Parts are concatenated without separators, e.g. "C1", 2023, 1, 5 gives "C1202315", the
        // same text as month 12 with index 0 ... so distinct requests can share a key. A null
        // contractNo throws NullPointerException.
        return new StringBuilder(contractNo).append(year).append(month).append(getFilterCode()).toString().hashCode();
    }
}
