/*
 * Wraps a list of financial summaries for JSON and reports through isValid whether it is empty.
 */
package biz.drarenor.iwc.core.restful.financial.subject.model;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemList implements Validatable, Serializable {
    @SerializedName("list")
    private List<FinancialSummary> list;

    public ItemList() {
        // Starts with an empty list so getList and isValid see a list when built with new.
        list = new ArrayList<FinancialSummary>();
    }

    public List<FinancialSummary> getList() {
        return list;
    }

    @Override
    public boolean isValid() {
        // Valid here means no summaries at all. Any entry makes it false.
        return list.isEmpty();
    }
}
