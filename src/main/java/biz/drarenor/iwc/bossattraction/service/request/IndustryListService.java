package biz.drarenor.iwc.bossattraction.service.request;

import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustryList;
import biz.drarenor.iwc.bossattraction.network.request.IndustryListRequest;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

/**
 * The industry list request under the name the query handler uses.
 */
public class IndustryListService extends IndustryListRequest {

    public IndustryListService() {
        // Both constructors pass straight to IndustryListRequest; this one sets no callback.
        super();
    }

    public IndustryListService(ServiceRequest.ServiceCallback<StockIndustryList> callback) {
        super(callback);
    }
}
