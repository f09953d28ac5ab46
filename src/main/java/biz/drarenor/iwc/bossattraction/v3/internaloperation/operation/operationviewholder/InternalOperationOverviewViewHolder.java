/*
 * Renders a RatioCardItem as an overview card. The numerator and denominator appear as
 * thousands-formatted actual and target values, the item's own ratio text appears as the reach
 * rate, and a two-slice pie shows the reached share against a grey remainder. The chart is styled
 * once in the constructor. Each bind rebuilds the chart data, sets the center text, and then
 * either animates or just refreshes. Titles are set only by the four-argument constructor.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.operation.operationviewholder;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.card.RatioCardItem;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.operation.operationholder.InternalOperationOverviewHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.util.ColorUtils;
import biz.drarenor.iwc.core.util.DecimalParser;
import biz.drarenor.iwc.core.util.DisplayFormat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class InternalOperationOverviewViewHolder extends BaseViewHolder<RatioCardItem> {
    private InternalOperationOverviewHolder holder;

    public InternalOperationOverviewViewHolder(View view) {
        super(view);
        holder = new InternalOperationOverviewHolder(view);
        styleChart(holder.pieChart);
    }

    /**
     * Delegating first makes sure the holder exists before the titles are written.
     */
    public InternalOperationOverviewViewHolder(View view, String actualTitle, String targetTitle, String reachTitle) {
        this(view);
        setTitles(actualTitle, targetTitle, reachTitle);
    }

    private void setTitles(String actualTitle, String targetTitle, String reachTitle) {
        holder.actualTitleTextView.setText(actualTitle);
        holder.targetTitleTextView.setText(targetTitle);
        holder.reachTitleTextView.setText(reachTitle);
    }

    /**
     * Fixed look of the chart: no description or legend, raw values instead of percentages, and a
     * white hole at 80% radius that leaves room for the center text. The start angle is 270
     * degrees, and touch rotation is off.
     */
    private void styleChart(PieChart chart) {
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);

        chart.setUsePercentValues(false);
        chart.setDragDecelerationFrictionCoef(0.45f);
        chart.setDrawCenterText(true);
        chart.setCenterTextSize(22);
        chart.setCenterTextColor(getContext().getResources().getColor(R.color.mainColor_grey9A));
        chart.setDrawHoleEnabled(true);
        chart.setHoleRadius(80f);
        chart.setHoleColor(getContext().getResources().getColor(R.color.white));
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(90);
        chart.setTransparentCircleRadius(80f);
        chart.setRotationAngle(270f);
        chart.setRotationEnabled(false);
    }

    @Override
    public void bindInfo(RatioCardItem item) {
        // The parsed BigDecimals drive the pie, while the raw strings go to formatAmount, so the
        // text shows the value as delivered.
        BigDecimal numerator = DecimalParser.parseDecimal(item.getNumerator());
        BigDecimal denominator = DecimalParser.parseDecimal(item.getDenominator());

        setValues(formatAmount(item.getNumerator()), formatAmount(item.getDenominator()), item.formatRatio());
        // isVisible is passed as the animated flag, so only visible cards run the 1.5 s animation.
        updatePie(numerator, denominator, item.isDimmed(), item.getColorRes(), item.isVisible());
    }

    private void setValues(String actualValue, String targetValue, String reachRate) {
        holder.actualValueTextView.setText(actualValue);
        holder.targetValueTextView.setText(targetValue);
        holder.reachRateTextView.setText(reachRate);
    }

    private String formatAmount(String amount) {
        if (amount == null) {
            return "-";
        }
        return DisplayFormat.formatThousandsString(amount);
    }

    private void updatePie(BigDecimal numerator, BigDecimal denominator, boolean isDimmed, int colorRes, boolean animated) {
        // values[0] is the grey remainder slice, values[1] the reached share
        float[] values = new float[2];
        // Zero on either side draws a full grey ring, with 100 for the remainder and 0 for the
        // reached share.
        if (numerator.compareTo(BigDecimal.ZERO) == 0 || denominator.compareTo(BigDecimal.ZERO) == 0) {
            values[0] = 100;
            values[1] = 0;
        } else {
            // The share is rounded to 4 places. For example, 3/8 gives 0.375 and a remainder of
            // 0.625. A share of 1 or more, such as 12/10 = 1.2, fills the ring because the
            // remainder becomes 0.
            values[1] = numerator.divide(denominator, 4, RoundingMode.HALF_DOWN).floatValue();
            if (values[1] >= 1) {
                values[0] = 0;
            } else {
                values[0] = 1 - values[1];
            }
        }

        int[] colors = new int[2];
        // Colour order matches the values: index 0 is the grey remainder and index 1 is the item's
        // colour.
        colors[0] = ColorUtils.getColor(getContext(), R.color.cardview_company_chart_grey);
        colors[1] = ColorUtils.getColor(getContext(), colorRes);

        PieData data = createPieData(values, colors);
        holder.pieChart.setData(data);

        // Clears any slice highlight left from a previous bind and stops taps from selecting a
        // slice.
        holder.pieChart.highlightValues(null);
        holder.pieChart.setHighlightPerTapEnabled(false);

        holder.pieChart.invalidate();

        // Dimmed wins and shows the no-data string even when the values are valid. Otherwise a
        // positive denominator shows the 4-place ratio as a percent, and a zero or negative
        // denominator shows a 0 percent text.
        if (isDimmed) {
            setChartCenterText(holder.pieChart, getContext().getString(R.string.no_data), animated);
        } else if (denominator.compareTo(BigDecimal.ZERO) > 0) {
            setChartCenterText(holder.pieChart, DisplayFormat.formatPercentDecimal(numerator.divide(denominator, 4, RoundingMode.HALF_DOWN)), animated);
        } else {
            setChartCenterText(holder.pieChart, DisplayFormat.formatPercent(0f), animated);
        }
    }

    private void setChartCenterText(PieChart chart, String text, boolean animated) {
        chart.setCenterText(text);
        // animateY redraws with the new data; without animation, notifyDataSetChanged makes the
        // chart recompute from it.
        if (animated) {
            chart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
        } else {
            chart.notifyDataSetChanged();
        }
    }

    private PieData createPieData(float[] values, int[] colors) {
        ArrayList<PieEntry> entries = new ArrayList<>(values.length);

        for (int i = 0; i < values.length; i++) {
            entries.add(new PieEntry(values[i]));
        }

        // The empty label is never visible because the legend is turned off.
        PieDataSet set = new PieDataSet(entries, "");

        set.setSliceSpace(3f);
        set.setSelectionShift(5f);

        ArrayList<Integer> colorList = new ArrayList<>();

        for (int i = 0; i < colors.length; i++) {
            colorList.add(colors[i]);
        }

        set.setColors(colorList);

        PieData data = new PieData(set);
        // Slice values are not drawn on the pie; the percentage appears only as center text.
        data.setDrawValues(false);

        return data;
    }
}
