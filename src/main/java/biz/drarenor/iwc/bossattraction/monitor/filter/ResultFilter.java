/*
 * Keeps only the material prices whose id appears in the list given at construction, preserving
 * their order, and writes the narrowed list back into the same response object it returns.
 */
package biz.drarenor.iwc.bossattraction.monitor.filter;

import biz.drarenor.iwc.core.restful.external.material.model.MaterialListResponse;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialPrice;

import java.util.ArrayList;
import java.util.List;

public class ResultFilter {
    private List<String> allowedIds = new ArrayList<>();

    public ResultFilter(List<String> ids) {
        // Stores the caller's list itself rather than a copy, so later changes to that list change
        // what filter keeps.
        allowedIds = ids;
    }

    public MaterialListResponse filter(MaterialListResponse response) {
        List<MaterialPrice> resultList = new ArrayList<>();

        for (MaterialPrice price : response.getMaterialsList()) {
            if (allowedIds.contains(price.getMaterialId()))
                resultList.add(price);
        }

        response.setMaterialsList(resultList);
        return response;
    }
}
