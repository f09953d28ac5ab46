/*
 * Request for an account's collection targets for one year, tagged GetCollectionTarget. The
 * constructor fills a ModeYearKey with the year and a fixed mode of "0", and getData returns a
 * hash built from the account number and that key.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.receivable;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ModeYearKey;

public class CollectionTargetRequest extends FlaggedResult {

    @Override
    public Object getData() {
        return getTargetHash();
    }

    private String accountNo;
    /**
     * Initialized at declaration, so it is never null when the constructor sets its year and mode.
     */
    private ModeYearKey target = new ModeYearKey();

    public CollectionTargetRequest(boolean isCacheable, String id, int year) {
        super(RequestType.GetCollectionTarget, isCacheable);
        this.target.setYear(year);

        //這邊固定指定mode欄位為0的資料
        this.target.setMode("0");
        this.accountNo = id;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public ModeYearKey getTarget(){
        return target;
    }

    public Integer getTargetHash(){
        // Appends target.hashCode() to the account number and hashes the resulting text, so
        // ModeYearKey's hashCode decides whether an equal year and mode give equal results. A null
        // accountNo makes the StringBuilder constructor throw NullPointerException.
        return new StringBuilder(accountNo).append(target.hashCode()).toString().hashCode();
    }
}
