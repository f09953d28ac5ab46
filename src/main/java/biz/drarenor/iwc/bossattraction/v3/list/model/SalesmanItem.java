/*
 * Wraps one salesperson's overdue summary and supplies the row's name, department text and
 * thousands-formatted overdue total.
 */
package biz.drarenor.iwc.bossattraction.v3.list.model;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.financial.overdue.model.SalesPersonOverdue;
import biz.drarenor.iwc.core.util.DisplayFormat;
import biz.drarenor.iwc.core.util.StringUtils;

/**
 * An ItemInfo object containing data of a SalesPersonOverdue record.
 *
 */
public class SalesmanItem implements ItemInfo {

    private SalesPersonOverdue salesPersonOverdue;

    public SalesmanItem(SalesPersonOverdue salesPersonOverdue) {
        this.salesPersonOverdue = salesPersonOverdue;
    }

    public String getSalesmanName(Context context) {
        // A blank salesperson id shows the unspecified-salesman label even when a name is present.
        if (StringUtils.isBlank(salesPersonOverdue.getSalesPersonId())) {
            return context.getString(R.string.unspecified_salesman);
        }

        return salesPersonOverdue.getSalesPerson();
    }

    public String getSalesmanCode() {
        // Returns the department name, which SalesmanViewHolder puts in its owner field.
        return salesPersonOverdue.getDepartmentName();
    }

    public String getAmountText() {
        return DisplayFormat.formatThousandsString(salesPersonOverdue.getOverdueTotal());
    }

    @Override
    public int getItemViewType() {
        return 1;
    }
}
