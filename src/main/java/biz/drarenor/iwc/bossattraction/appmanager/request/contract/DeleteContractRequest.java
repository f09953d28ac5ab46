/*
 * Carries the company, contract number, year and month that identify one contract entry to delete,
 * tagged with the DeleteContractActual request type. All four values are set once in the
 * constructor and only read back through getters.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.contract;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class DeleteContractRequest extends FlaggedResult {
    private String company;
    private String contractNo;
    private int year;
    private int month;

    public DeleteContractRequest(String company, String contractNo, int year, int month) {
        // The base flag is fixed to false here, while the read requests pass the caller's
        // isRefresh value through.
        super(RequestType.DeleteContractActual, false);
        this.company = company;
        this.contractNo = contractNo;
        this.year = year;
        this.month = month;
    }

    public String getCompany() {
        return company;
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
}
