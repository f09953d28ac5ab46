/*
 * Supplies the data for a two-series, twelve-month bar chart list item. The base model builds
 * placeholder data: every month has a zero value that is flagged, so the marker shows "-" for it.
 * The first series is always a fixed grey and the second takes the caller's color. Both colors are
 * resource IDs that are turned into ARGB values only when the data is built.
 */
package biz.drarenor.iwc.bossattraction.v3.model;

import android.support.v4.content.ContextCompat;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.chart.common.entry.CommonBarEntry;
import biz.drarenor.iwc.core.adapter.ItemInfo;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BarChartModel implements ItemInfo {

    /**
     * Both fields hold color resource IDs. Subclasses resolve them with resolveColor.
     */
    protected int secondColor;
    protected int firstColor;

    private String secondLabel;
    private String firstLabel;

    public BarChartModel(String secondLabel, int secondColor, String firstLabel) {
        this.secondLabel = secondLabel;
        this.firstLabel = firstLabel;
        this.secondColor = secondColor;
        // The first series ignores the caller and always uses the grey resource.
        this.firstColor = R.color.mainColor_greyC3;
    }

    public BarData createBarData() {
        List<String> labels = new ArrayList<>();
        // The labels are "1" to "12" for x 0 to 11, so index i carries month i + 1.
        for (int i = 0; i <= 11; i++) {
            labels.add(i, String.valueOf(i + 1));
        }

        BarData finalData = new BarData();
        // The first series is added before the second because the marker reads index 0 as past and
        // index 1 as present.
        finalData.addDataSet(buildFirstDataSet(labels));
        finalData.addDataSet(buildSecondDataSet(labels));
        finalData.setDrawValues(false);
        return finalData;
    }

    private BarDataSet buildFirstDataSet(List<String> labels) {
        List<BarEntry> financialEntryList = new ArrayList<>();
        // Every entry is zero and flagged, so the chart shows no bars and the marker shows "-".
        for (int i = 0; i <= 11; i++) {
            CommonBarEntry barEntry = new CommonBarEntry(i, BigDecimal.ZERO, labels.get(i));
            barEntry.setFlagged(true);
            financialEntryList.add(barEntry);
        }
        BarDataSet dataSet = new BarDataSet(financialEntryList, getFirstLabel());
        dataSet.setColor(resolveColor(firstColor));
        return dataSet;
    }

    private BarDataSet buildSecondDataSet(List<String> labels) {
        List<BarEntry> financialEntryList = new ArrayList<>();
        for (int i = 0; i <= 11; i++) {
            CommonBarEntry barEntry = new CommonBarEntry(i, BigDecimal.ZERO, labels.get(i));
            barEntry.setFlagged(true);
            financialEntryList.add(barEntry);
        }
        BarDataSet dataSet = new BarDataSet(financialEntryList, getSecondLabel());
        dataSet.setColor(resolveColor(secondColor));
        return dataSet;
    }

    /**
     * This resolves through the application context, not a view context, so the model can build
     * colors without a view.
     */
    protected int resolveColor(int colorId) {
        return AppApplication.getAppContext().getResources().getColor(colorId);
    }

    public String getFirstLabel() {
        return firstLabel;
    }

    public String getSecondLabel() {
        return secondLabel;
    }

    @Override
    public int getItemViewType() {
        // View type 2 is shared with CompareBarChartModel. The other models use types 1, 3, 4 and
        // 5.
        return 2;
    }
}
