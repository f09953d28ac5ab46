/*
 * Fills a four-column detail row from a present and a previous monthly snapshot: the month number,
 * both values formatted with an automatic unit, and the change rate between them.
 */
package biz.drarenor.iwc.bossattraction.v3.model;

import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthlyValue;
import biz.drarenor.iwc.core.util.DecimalParser;
import biz.drarenor.iwc.core.util.DisplayFormat;

public class SnapshotTextModel extends DashModel {

    private MonthlyValue previous;
    private MonthlyValue current;

    public SnapshotTextModel(MonthlyValue present, MonthlyValue previous) {
        this.current = present;
        this.previous = previous;
    }

    @Override
    public String getFirstValue() {
        // Any exception while reading the month, including a null current snapshot, falls back to
        // the "-" of the parent class.
        try {
            return String.valueOf(current.getMonth());
        } catch (Exception e) {
            return super.getFirstValue();
        }
    }

    @Override
    public String getSecondValue() {
        return DisplayFormat.formatAutoUnitString(previous.getValue());
    }

    @Override
    public String getThirdValue() {
        return DisplayFormat.formatAutoUnitString(current.getValue());
    }

    @Override
    public String getFourthValue() {
        // The present value comes first and the previous value second, so the rate is measured
        // from the previous snapshot to the present one.
        return DecimalParser.formatChangeRate(current.getValue(), previous.getValue());
    }

    @Override
    public int getItemViewType() {
        return 4;
    }
}
