/*
 * Holds the material list result; the payload stored in Resource is read back through getResult,
 * which casts it to MaterialListResponse and clones it, and getData goes through the same path.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.material;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialListResponse;

public class GetMaterialListResult extends Resource {

    @Override
    public Object getData() {
        return getResult();
    }

    public GetMaterialListResult(boolean includeSku) {
        super(RequestType.GetMaterialListResult, includeSku);
    }

    /**
     * Returns null when no payload is stored; otherwise returns what clone() of the stored
     * response yields, cast back to MaterialListResponse. A stored payload of another type fails
     * the cast with ClassCastException.
     */
    public MaterialListResponse getResult() {
        return super.getData() == null ? null : (MaterialListResponse) ((MaterialListResponse) super.getData()).clone();
    }
}
