/*
 * Describes a monitor indicator trend query by indicator, company, organisation and date range,
 * plus start index, count and interval numbers. getData returns concatenateFields as the request's
 * data value, and buildRequest maps the fields onto a MonitorQuery.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.monitor;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.monitor.model.MonitorQuery;

public class GetMonitorIndicatorTrendRequest extends FlaggedResult {

    private String indicatorCode;
    private String companyCode;
    private String orgCode;
    private String dateRange;
    private int startIndex;
    private int count;
    private int interval;

    @Override
    public Object getData() {
        return concatenateFields();
    }

    public GetMonitorIndicatorTrendRequest(String indicatorCode, String companyCode, String orgCode, String dateRange, int startIndex, int count, int interval, boolean lazy) {
        super(RequestType.GetMonitorIndicatorTrend, lazy);
        this.indicatorCode = indicatorCode;
        this.companyCode = companyCode;
        this.orgCode = orgCode;
        this.dateRange = dateRange;
        this.startIndex = startIndex;
        this.count = count;
        this.interval = interval;
    }

    public String getIndicatorCode() {
        return indicatorCode;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getDateRange() {
        return dateRange;
    }

    /**
     * Maps companyCode to menuId, orgCode to rootIndicatorId, dateRange to indicatorId, startIndex
     * to year, count to month and interval to dateYearRange; indicatorCode is not copied into the
     * query.
     */
    public MonitorQuery buildRequest(){
        MonitorQuery model = new MonitorQuery();
        model.setMenuId(this.companyCode);
        model.setRootIndicatorId(this.orgCode);
        model.setIndicatorId(this.dateRange);
        model.setYear(this.startIndex);
        model.setMonth(this.count);
        model.setDateYearRange(this.interval);
        return  model;
    }

    /**
     * Joins all seven fields with no separator and writes the ints in decimal. For example, "I",
     * "C", "O", "R", 0, 12 and 1 give "ICOR0121", and a null string appears as "null".
     */
    public String concatenateFields() {
        return indicatorCode + companyCode + orgCode + dateRange + startIndex + count + interval;
    }

}
