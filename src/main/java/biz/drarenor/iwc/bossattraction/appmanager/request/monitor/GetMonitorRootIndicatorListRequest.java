/*
 * Requests one page of root indicators under a parent code in a given language. getData returns
 * concatenateFields, which joins all four constructor values, so requests built from equal values
 * produce equal data strings.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.monitor;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class GetMonitorRootIndicatorListRequest extends FlaggedResult {

    private String parentCode;
    private String languageCode;
    private int pageIndex;
    private int pageCount;

    @Override
    public Object getData() {
        return concatenateFields();
    }

    public GetMonitorRootIndicatorListRequest(String parentCode, String languageCode, int pageIndex, int pageCount, boolean lazy) {
        super(RequestType.GetMonitorRootIndicatorList, lazy);
        this.parentCode = parentCode;
        this.languageCode = languageCode;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
    }

    public String getParentCode() {
        return parentCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * No separator is inserted: parent "P", language "en", page 1 and count 20 give "Pen120", and
     * a null code appears as "null".
     */
    public String concatenateFields() {
        return parentCode + languageCode + pageIndex + pageCount;
    }

}
