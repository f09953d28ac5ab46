/*
 * Wraps one PeriodValue as an expandable detail row. The label is its month-or-quarter field
 * turned into text, and the value is its target string, which is shown both raw and formatted as a
 * number.
 */
package biz.drarenor.iwc.bossattraction.v3.detailitem;

import biz.drarenor.iwc.core.restful.financial.snapshot.entity.PeriodValue;
import biz.drarenor.iwc.core.util.DisplayFormat;

import java.math.BigDecimal;

public class SnapshotDetailItem extends DetailItem{


    private int position;
    private PeriodValue detail;

    public SnapshotDetailItem(int position, PeriodValue detail) {
        this.position = position;
        this.detail = detail;
    }

    @Override
    public String getValue() {
        return String.valueOf(detail.getMonthOrQuarter());
    }

    @Override
    public String getRawValue() {
        return detail.getTarget();
    }

    @Override
    public String getFormattedValue() {
        try {
            // If BigDecimal cannot parse the target, for example because it is null or not
            // numeric, the row shows a dash and the list does not fail.
            return DisplayFormat.formatIntegerDecimal(new BigDecimal(detail.getTarget()));
        } catch (Exception e) {
            return "-";
        }
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

}
