/*
 * Shows a combined bar chart, a line chart with titles and an update-time summary, all filled from
 * DetailChartData events on the HolderRegistry bus. The listener is registered while the view is
 * created and removed in onDestroyView, and each event rewrites the titles, both charts and the
 * summary in one pass.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.model.UpdateTimeData;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.compare.holders.UpdateTimeHolder;
import biz.drarenor.iwc.bossattraction.v3.event2.DetailChartEvent;
import biz.drarenor.iwc.bossattraction.v3.event2.EventType;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationTrendingChartHolder;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChartFragment extends BaseFragment {

    private OperationTrendingChartHolder views;
    private UpdateTimeHolder summaryView;

    /**
     * Ignores every event value except DetailChartData, which is cast to DetailChartEvent.
     */
    private MainEventListener<ValueHolder> eventListener = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder eventHolder) {
            if (eventHolder.getValue() == EventType.DetailChartData) {
                onDetailChartData((DetailChartEvent) eventHolder);
            }
        }
    };

    public static ChartFragment newInstance() {
        Bundle args = new Bundle();
        ChartFragment fragment = new ChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens here rather than in onActivityCreated, pairing with the unregister
        // in onDestroyView for each view lifetime.
        registerBus();

        contentView = inflater.inflate(R.layout.internal_operation_trending_chart_layout, container, false);

        views = new OperationTrendingChartHolder(contentView);
        summaryView = new UpdateTimeHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unregisterBus();
    }

    private void registerBus() {
        if (!HolderRegistry.getInstance().isRegistered(eventListener)) {
            HolderRegistry.getInstance().register(eventListener);
        }
    }

    private void unregisterBus() {
        HolderRegistry.getInstance().unregister(eventListener);
    }

    private void onDetailChartData(DetailChartEvent event) {
        // The label heads the combined chart and the unit heads the line chart.
        views.combinedChartTitle.setText(event.getLabel());
        views.lineChartTitle.setText(event.getUnit());
        showCharts(event.getBarData(), event.getLineData(), event.getSource());
    }

    /**
     * Draws the bar chart, then the line chart, then the summary; each step handles its own empty
     * input.
     */
    private void showCharts(BarData barData, LineData lineData, UpdateTimeData summaryUpdateTime) {
        showBarChart(barData);
        showLineChart(lineData);
        showSummary(summaryUpdateTime);
    }

    private void showBarChart(BarData barData) {
        // A chart is drawn only when data set 0 has entries; null or empty data clears the chart
        // instead of leaving stale values showing.
        if (barData != null && barData.getDataSetByIndex(0).getEntryCount() > 0) {
            views.barChart.setData(barData);
            // Animates both axes over 2000 ms each.
            views.barChart.animateXY(2000, 2000);
        } else {
            views.barChart.clear();
        }
    }

    private void showLineChart(LineData lineData) {
        if (lineData != null && lineData.getDataSetByIndex(0).getEntryCount() > 0) {
            views.lineChart.setData(lineData);

            // Highlights the last point of data set 0: with 12 entries, index 11 is passed as the
            // x value.
            int lastEntryIndex = ((LineData)views.lineChart.getData()).getDataSetByIndex(0).getEntryCount() - 1;
            views.lineChart.highlightValue(lastEntryIndex, 0);
            views.lineChart.animateX(2000);

        } else {
            views.lineChart.clear();
        }
    }

    private void showSummary(UpdateTimeData summaryUpdateTime) {
        // Null summary data still rebinds the holder with a placeholder built from an empty string
        // and -1, so the previous time does not stay on screen.
        if (summaryUpdateTime == null) {
            summaryView.bindInfo(new UpdateTimeData("", -1L));
        } else {
            summaryView.bindInfo(summaryUpdateTime);
        }
    }
}
