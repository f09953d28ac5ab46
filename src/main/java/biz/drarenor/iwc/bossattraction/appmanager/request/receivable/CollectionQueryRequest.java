/*
 * Request for a collection snapshot summary of one account, tagged GetCollectionQuery. The
 * constructor turns year, month and period into a DimensionMonthYear query. The snapshot key
 * starts null and stays null until setSnapshotKey is called.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.receivable;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DimensionMonthYear;

public class CollectionQueryRequest extends FlaggedResult {

    @Override
    public Object getData() {
        // Uses the snapshot key as this request's data, so this returns null until setSnapshotKey
        // has been called.
        return getSnapshotKey();
    }

    private String accountNo;
    private String snapshotKey;
    private DimensionMonthYear queryCriteria;
    /**
     * Period is stored twice: here in this field, and as the criteria's dimension below.
     */
    private int period;
    public CollectionQueryRequest(boolean isCacheable, String accountNo, int year, int month, int period) {
        super(RequestType.GetCollectionQuery, isCacheable);
        this.accountNo = accountNo;
        this.period = period;

        // A fresh criteria object is built for each request, so requests never share one.
        queryCriteria = new DimensionMonthYear();
        queryCriteria.setYear(year);
        queryCriteria.setMonth(month);
        queryCriteria.setDimension(period);
    }

    public String getAccountNo() {
        return accountNo;
    }

    public DimensionMonthYear getQueryCriteria(){
        return queryCriteria;
    }

    public void setSnapshotKey(String snapshotKey){
        this.snapshotKey = snapshotKey;
    }

    public String getSnapshotKey(){
        return snapshotKey;
    }
}
