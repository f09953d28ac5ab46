/*
 * Wraps one MonthDetail as an expandable detail row. The label is its month text, and its target
 * string is given both raw and formatted as a whole-number decimal.
 */
package biz.drarenor.iwc.bossattraction.v3.detailitem;

import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthDetail;
import biz.drarenor.iwc.core.util.DisplayFormat;

import java.math.BigDecimal;

public class TrendDetailItem extends DetailItem {

    private int position;
    private MonthDetail detail;

    public TrendDetailItem(int position, MonthDetail detail) {
        this.position = position;
        this.detail = detail;
    }

    @Override
    public String getValue() {
        return detail.getMonth();
    }

    @Override
    public String getRawValue() {
        return detail.getTarget();
    }

    @Override
    public String getFormattedValue() {
        try {
            // A null or unparseable target makes BigDecimal throw. The catch turns that into a
            // dash, so one bad month cannot break the whole list.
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
