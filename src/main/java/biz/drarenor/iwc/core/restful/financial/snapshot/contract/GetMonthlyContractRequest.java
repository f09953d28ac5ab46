/*
 * Queries monthly contract snapshot data by posting a dimension, month and year key as JSON to the
 * contract query endpoint, with the caller's group as a "Group" header. The dimension code in that
 * same key also selects the Gson target type, so one request class yields a different entry class
 * depending on the dimension asked for. The tag combines the group with the key's hashCode.
 */
package biz.drarenor.iwc.core.restful.financial.snapshot.contract;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.AreaDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.BaseSnapshotEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CustomerDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DayDimension2;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DepartmentDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DimensionMonthYearKey;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProductDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SalesPersonDimension;
import biz.drarenor.iwc.core.util.JsonUtils;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class GetMonthlyContractRequest extends ApiRequest<BaseSnapshotEntry> {

    private String group;
    /**
     * Used both as the body and by getResultType, so it must be non-null before either is called.
     */
    private DimensionMonthYearKey params;

    public GetMonthlyContractRequest(String iwcGroup, DimensionMonthYearKey dimensionMonthYearKey) {
        this.group = iwcGroup;
        this.params = dimensionMonthYearKey;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Group", group);
        return headers;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.snapshotContractQuery;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getBody() {
        return JsonUtils.toJson(params);
    }

    @Override
    public String getRequestTag() {
        // Keys with equal hashCode values produce the same tag within a group.
        return "GetMonthlyContract" + group + String.valueOf(params.hashCode());
    }

    /**
     * Example: a key with dimension 3 makes the reply parse as ProductDimension, while a dimension
     * of 0 or 7 falls back to BaseSnapshotEntry.
     */
    @Override
    public Type getResultType() {

        // Codes 1 (day) to 6 each map to their own dimension entry class; any other code, including
        // unknown ones, parses as the plain BaseSnapshotEntry.
        switch (params.getDimension()) {
            case 1:
                // The anonymous TypeToken subclass captures the concrete class, so Gson builds
                // that class instead of the declared generic type.
                return new TypeToken<DayDimension2>(){}.getType();
            case 2:
                return new TypeToken<CustomerDimension>(){}.getType();
            case 3:
                return new TypeToken<ProductDimension>(){}.getType();
            case 4:
                return new TypeToken<DepartmentDimension>(){}.getType();
            case 5:
                return new TypeToken<SalesPersonDimension>(){}.getType();
            case 6:
                return new TypeToken<AreaDimension>(){}.getType();
            default:
                return new TypeToken<BaseSnapshotEntry>(){}.getType();
        }
    }
}
