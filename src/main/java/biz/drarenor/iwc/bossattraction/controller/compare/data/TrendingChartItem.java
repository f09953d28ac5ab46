/*
 * Turns an IndicatorTrendingData series into a single-set MPAndroidChart LineData once, at
 * construction, so every later getLineData call returns that same object. Each period becomes an
 * entry at x index i that carries its parsed value and a year/month or year/quarter tag. A label
 * string is also built for each point, and the chosen ReportPeriod decides which points get a
 * non-empty one. The data set gets the line colour, the highlight colour and the circle setting.
 */
package biz.drarenor.iwc.bossattraction.controller.compare.data;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.chart.common.entry.CommonEntry;
import biz.drarenor.iwc.bossattraction.controller.company.ReportPeriod;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorTrendingData;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.PeriodValue;
import biz.drarenor.iwc.core.util.ColorUtils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TrendingChartItem implements ItemInfo {
    private LineData lineData;

    private DecimalFormat dateFormat = new DecimalFormat("00");

    private boolean drawCircles = false;
    private ReportPeriod period;
    private IndicatorTrendingData trendingData;

    /**
     * The period must be assigned before initLineData runs, because building the labels switches
     * on it.
     */
    public TrendingChartItem(boolean drawCircles, ReportPeriod period, IndicatorTrendingData trendingData) {
        this.drawCircles = drawCircles;
        this.period = period;
        this.trendingData = trendingData;
        initLineData(trendingData);
    }

    public LineData getLineData() {
        return lineData;
    }

    /**
     * No value text is drawn over the points, but highlighting stays enabled, which the chart
     * holder relies on to mark the last point.
     */
    private void initLineData(IndicatorTrendingData trendingData) {
        lineData = buildLineData(trendingData);
        lineData.setDrawValues(false);
        lineData.setHighlightEnabled(true);
    }

    private LineData buildLineData(IndicatorTrendingData indicatorTrendingData) {
        List<Entry> valuesList = new ArrayList<>();
        String[] xLabels = new String[indicatorTrendingData.getData().size()];
        for (int i = 0; i < indicatorTrendingData.getData().size(); i++) {
            PeriodValue periodValue = indicatorTrendingData.getData().get(i);
            String monthTag;
            // A non-null month marks a monthly point; otherwise the point is treated as quarterly.
            // For example, year Y with month "3" gives the tag Y/03, and with quarter "2" it gives
            // Y/Q2.
            if (periodValue.getMonth() != null) {
                xLabels[i] = buildYearLabel(periodValue);
                monthTag = periodValue.getYear() + "/" + padTwoDigits(periodValue.getMonth());
            } else {
                xLabels[i] = buildQuarterLabel(periodValue);
                monthTag = periodValue.getYear() + "/Q" + periodValue.getQuarter();
            }
            // An unparseable value becomes zero instead of dropping the point, so the x indexes
            // stay continuous.
            BigDecimal value = parseDecimal(periodValue.getValue());
            CommonEntry commonEntry = new CommonEntry(i, value, monthTag);
            valuesList.add(commonEntry);
        }

        LineDataSet set = createDataSet(valuesList);
        return new LineData(set);
    }

    /**
     * Integer.valueOf throws NumberFormatException on a non-numeric month, and nothing here
     * catches it.
     */
    private String padTwoDigits(String month) {
        return String.format("%02d", Integer.valueOf(month));
    }

    private LineDataSet createDataSet(List<Entry> valuesList) {
        LineDataSet set = new LineDataSet(valuesList, "");
        set.setColor(ColorUtils.getColor(AppApplication.getAppContext(), R.color.mainColor_bluebc));
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawCircles(drawCircles);
        set.setCircleColor(ColorUtils.getColor(AppApplication.getAppContext(), R.color.mainColor_bluebc));
        set.setHighLightColor(ColorUtils.getColor(AppApplication.getAppContext(), R.color.mainColor_grey66));
        return set;
    }

    /**
     * Hidden months get an empty label, and month "1" also carries the year. Under LastTwoYear,
     * month "1" gives Y/1, "4" gives 4 and "5" gives an empty string.
     */
    private String buildYearLabel(PeriodValue periodValue) {
        if (periodValue.getMonth() == null) {
            return "";
        }

        if (!isMonthVisible(periodValue.getMonth())) {
            return "";
        }

        if (periodValue.getMonth().equals("1")) {
            return periodValue.getYear() + "/" + periodValue.getMonth();
        }
        return periodValue.getMonth();
    }

    /**
     * LastYear shows every month, and the two- and three-year periods show months 1, 4, 7 and 10.
     * LastFiveYear shows only month 1, and any other period shows none.
     */
    private boolean isMonthVisible(String month) {
        switch (period) {
            case LastYear:
                return true;
            case LastTwoYear:
            case LastThreeYear:
                return month.equals("1") || month.equals("4") || month.equals("7") || month.equals("10");
            case LastFiveYear:
                return month.equals("1");
            default:
                return false;
        }
    }

    /**
     * Quarters follow the same scheme: Q1 carries the year, as in Y/Q1, other visible quarters
     * read Q plus their number, and hidden ones are empty.
     */
    private String buildQuarterLabel(PeriodValue periodValue) {
        if (periodValue.getQuarter() == null) {
            return "";
        }

        if (!isQuarterVisible(periodValue.getQuarter())) {
            return "";
        }

        if (periodValue.getQuarter().equals("1")) {
            return periodValue.getYear() + "/Q" + periodValue.getQuarter();
        }
        return "Q" + periodValue.getQuarter();
    }

    /**
     * The one- and two-year periods show every quarter, three years shows Q1 and Q3, and five
     * years shows only Q1.
     */
    private boolean isQuarterVisible(String quarter) {
        switch (period) {
            case LastYear:
            case LastTwoYear:
                return true;
            case LastThreeYear:
                return quarter.equals("1") || quarter.equals("3");
            case LastFiveYear:
                return quarter.equals("1");
            default:
                return false;
        }
    }

    /**
     * Any NumberFormatException maps to BigDecimal.ZERO, so a malformed string plots as 0.
     */
    private BigDecimal parseDecimal(String value) {
        try {
            return new BigDecimal(value);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    @Override
    public int getItemViewType() {
        return 4;
    }
}
