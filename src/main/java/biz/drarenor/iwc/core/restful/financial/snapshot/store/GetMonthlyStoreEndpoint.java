/*
 * Queries a month's store snapshot by posting a DimensionMonthYearKey as JSON to the store query
 * endpoint, with the group in a "Group" header. The key's dimension code picks which entry type
 * Gson parses the reply into. The result is passed on unchanged through the inherited success
 * handling.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.store;

import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.BaseSnapshotEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DayDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DimensionMonthYearKey;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProductTypeDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.StoreDimension;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class GetMonthlyStoreEndpoint extends ApiRequest<BaseSnapshotEntry>{
    private String group;
    private DimensionMonthYearKey query;

    public GetMonthlyStoreEndpoint(String group, DimensionMonthYearKey query){
        this.group = group;
        this.query = query;
    }

    @Override
    public Map<String, String> getHeaders(){
        Map<String, String> headers = super.getHeaders();
        headers.put("Group", group);
        return headers;
    }

    @Override
    public String getUrl(){
        return ApiEndpoints.snapshotStoreQuery;
    }

    @Override
    public ServiceRequest.HttpMethod getMethod(){
        return ServiceRequest.HttpMethod.POST;
    }

    @Override
    public String getBody(){
        return JsonUtils.toJson(query);
    }

    @Override
    public String getRequestTag(){
        // The tag uses the query's hashCode, so requests whose keys hash alike share a tag. query
        // must not be null.
        return "GetMonthlyStore" + group + String.valueOf(query.hashCode());
    }

    @Override
    public Type getResultType() {
        // Store codes start at 0 (0 day, 1 store, 2 product type), unlike the revenue request's
        // codes, which start at 1.
        switch (this.query.getDimension()) {
            case 0:
                return new TypeToken<DayDimension>() {}.getType();
            case 1:
                return new TypeToken<StoreDimension>() {}.getType();
            case 2:
                return new TypeToken<ProductTypeDimension>(){}.getType();
            // Any other code parses into the plain BaseSnapshotEntry.
            default:
                return new TypeToken<BaseSnapshotEntry>() {}.getType();
        }
    }
}
