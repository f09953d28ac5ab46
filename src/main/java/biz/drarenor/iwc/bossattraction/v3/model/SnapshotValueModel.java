/*
 * Fills a colored summary row from a present and a previous snapshot, using their accumulated
 * values. Both accumulated values are shown in thousands, along with the change rate between them.
 * The present snapshot's month is the period label in the inherited accumulated title.
 */
package biz.drarenor.iwc.bossattraction.v3.model;

import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthlyValue;
import biz.drarenor.iwc.core.util.DecimalParser;

public class SnapshotValueModel extends ColoredValueModel {

    private MonthlyValue previous;
    private MonthlyValue current;

    public SnapshotValueModel(int colorRes, String subtitle, MonthlyValue present, String title, MonthlyValue previous) {
        super(colorRes, subtitle, title);
        this.previous = previous;
        this.current = present;
    }

    @Override
    public String getPastValue() {
        // Both values are divided by 1000 so that they match the thousands scale of the comparison
        // chart bars.
        return DecimalParser.divideFormatted(previous.getAccumulateValue(), 1000);
    }

    @Override
    public String getPresentValue() {
        return DecimalParser.divideFormatted(current.getAccumulateValue(), 1000);
    }

    @Override
    public String getChangeValue() {
        // The present snapshot comes first and the previous second, the same order as in
        // SnapshotTextModel.
        return DecimalParser.formatChangeRate(current.getAccumulateValue(), previous.getAccumulateValue());
    }

    @Override
    public String getPeriodLabel() {
        // This feeds getAccumulatedTitle in the parent class, so the title names the present
        // snapshot's month.
        return String.valueOf(current.getMonth());
    }

    @Override
    public int getItemViewType() {
        return 1;
    }
}
