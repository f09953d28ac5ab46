/*
 * Wraps one customer's overdue record together with the aging bucket chosen for the list.
 * getAgingAmount picks the matching overdue column and formats it with thousands separators.
 */
package biz.drarenor.iwc.bossattraction.v3.list.model;

import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.financial.overdue.model.OverdueAging;
import biz.drarenor.iwc.core.restful.financial.overdue.model.OverdueDetail;
import biz.drarenor.iwc.core.util.DisplayFormat;

/**
 * An ItemInfo object containing data of overdue to customers.
 *
 */
public class AgingItem implements ItemInfo {

    private OverdueAging.AgeType agingBucket;
    private OverdueDetail record;

    public AgingItem(OverdueAging.AgeType agingBucket, OverdueDetail record) {
        this.agingBucket = agingBucket;
        this.record = record;
    }

    public String getCustomerName() {
        return record.getCustomerName();
    }

    /**
     * Maps each bucket to one column. For example, Day31To60 reads getOverdue31To60, Day1To30
     * reads the 0-to-30 column, and DayOver360 reads the over-361 column. Any other bucket shows
     * "-".
     */
    public String getAgingAmount() {
        switch (agingBucket) {
            case Day1To30:
                return DisplayFormat.formatThousandsString(record.getOverdue0To30());

            case Day31To60:
                return DisplayFormat.formatThousandsString(record.getOverdue31To60());

            case Day61To90:
                return DisplayFormat.formatThousandsString(record.getOverdue61To90());

            case Day91To180:
                return DisplayFormat.formatThousandsString(record.getOverdue91To180());

            case Day181To360:
                return DisplayFormat.formatThousandsString(record.getOverdue181To360());

            case DayOver360:
                return DisplayFormat.formatThousandsString(record.getOverdueOver361());

            default:
                return "-";
        }
    }

    @Override
    public int getItemViewType() {
        // View type 3, the same value that DetailedInvoiceItem returns.
        return 3;
    }
}
