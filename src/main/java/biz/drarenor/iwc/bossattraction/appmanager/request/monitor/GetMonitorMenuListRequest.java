/*
 * Requests one page of the monitor menu list for a company. The company code and paging numbers
 * are fixed at construction, while menuFilter is a mutable extra that starts as the empty string.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.monitor;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class GetMonitorMenuListRequest extends FlaggedResult {

    @Override
    public Object getData() {
        return concatenateFields();
    }

    public GetMonitorMenuListRequest(String companyCode, int pageIndex, int pageSize, boolean lazy) {
        super(RequestType.GetMonitorMenuList, lazy);
        this.companyCode = companyCode;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    /**
     * Defaults to "" rather than null. It is not part of concatenateFields, so changing it leaves
     * getData's value unchanged.
     */
    private String menuFilter = "";

    public String getMenuFilter() {
        return menuFilter;
    }

    public void setMenuFilter(String value) {
        menuFilter = value;
    }

    private String companyCode;
    private int pageIndex, pageSize;

    public String getCompanyCode() {
        return companyCode;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * No separator is inserted: "C1" with page 2 and size 20 gives "C1220".
     */
    public String concatenateFields() {
        return companyCode + pageIndex + pageSize;
    }
}
