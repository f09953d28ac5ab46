/*
 * Builds the comparison chart data from two lists of monthly snapshots, one bar per month for each
 * series. The values are scaled to thousands. A value that cannot be parsed becomes a flagged
 * zero, so the marker shows "-" for it. When either list is missing or doesn't hold exactly twelve
 * items, it falls back to the placeholder chart of the base class.
 */
package biz.drarenor.iwc.bossattraction.v3.model;

import biz.drarenor.iwc.bossattraction.chart.common.entry.CommonBarEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthlyValue;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class CompareBarChartModel extends BarChartModel {

    private List<MonthlyValue> firstSnapshots;
    private List<MonthlyValue> secondSnapshots;

    public CompareBarChartModel(int secondColor, String secondLabel, List<MonthlyValue> secondSnapshots, String firstLabel, List<MonthlyValue> firstSnapshots) {
        super(secondLabel, secondColor, firstLabel);
        this.secondSnapshots = secondSnapshots;
        this.firstSnapshots = firstSnapshots;
    }

    @Override
    public BarData createBarData() {
        // Only a full year on both sides is charted, so a partial list yields twelve flagged zeros
        // per series, not a short chart.
        if (secondSnapshots == null || firstSnapshots == null || secondSnapshots.size() != 12 || firstSnapshots.size() != 12) {
            return super.createBarData();
        }

        List<BarEntry> vendorEntryList = new ArrayList<>();
        List<BarEntry> customerEntryList = new ArrayList<>();

        // Position i in each list is taken as month i + 1, so the lists must already be in month
        // order.
        for (int i = 0; i <= 11; i++) {
            vendorEntryList.add(toBarEntry(i, secondSnapshots.get(i)));
            customerEntryList.add(toBarEntry(i, firstSnapshots.get(i)));
        }

        BarDataSet secondDataSet = new BarDataSet(vendorEntryList, getSecondLabel());
        secondDataSet.setColor(resolveColor(secondColor));

        BarDataSet firstDataSet = new BarDataSet(customerEntryList, getFirstLabel());
        firstDataSet.setColor(resolveColor(firstColor));

        BarData finalData = new BarData();
        // The first series is added before the second, the same order as the base class, which the
        // marker depends on for past and present.
        finalData.addDataSet(firstDataSet);
        finalData.addDataSet(secondDataSet);
        finalData.setDrawValues(false);
        return finalData;
    }

    private BarEntry toBarEntry(int index, MonthlyValue item) {
        CommonBarEntry barEntry;
        try {
            // The value is divided by 1000 to four places with HALF_DOWN rounding. For example,
            // "1234567" gives 1234.5670, while "0.05" gives 0.00005, which is an exact tie and
            // rounds down to 0.0000.
            BigDecimal value = new BigDecimal(item.getValue()).divide(new BigDecimal(1000), 4, RoundingMode.HALF_DOWN);
            barEntry = new CommonBarEntry(index, value, String.valueOf(index + 1));
        } catch (NumberFormatException e) {
            barEntry = new CommonBarEntry(index, BigDecimal.ZERO, String.valueOf(index + 1));
            barEntry.setFlagged(true);
        }
        return barEntry;
    }

    @Override
    public int getItemViewType() {
        return 2;
    }
}
