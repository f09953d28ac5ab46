/*
 * Requests the industry list, passing the caller's refresh flag to the base; getData returns the
 * industry string, which can be set after construction.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.industry;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class IWCIndustryListRequest extends FlaggedResult {
    /**
     * Defaults to an empty string, so getData returns null only when setIndustry is given null.
     */
    private String industry = "";

    public IWCIndustryListRequest(boolean isRefresh) {
        super(RequestType.GetIWCIndustryList, isRefresh);
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    @Override
    public Object getData() {
        return industry;
    }
}
