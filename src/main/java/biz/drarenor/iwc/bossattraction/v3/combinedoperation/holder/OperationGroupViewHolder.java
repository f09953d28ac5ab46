/*
 * Renders one category card: a header with the group's formatted total, rate and target, one row
 * per GroupSnapshotItem, and a pie chart whose selected slice fills a detail area. bind stores the
 * model, sets the header, rebuilds the rows through createItemView and then calls bindChart, which
 * builds the slices through createChartData. createItemView stores each row's percentage on its
 * item with setCurrencyCode, and the chart listener reads it back, so the rows must exist before a
 * slice is shown. The receivable category hides the target and achieve-rate views in both the
 * header and the rows.
 */
package biz.drarenor.iwc.bossattraction.v3.combinedoperation.holder;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.chart.common.pie.PieChartData;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.event.OperationDataGroupEvent;
import biz.drarenor.iwc.bossattraction.v3.combinedoperation.fragment.CombinedOperationFragment;
import biz.drarenor.iwc.bossattraction.v3.combinedoperation.fragment.GroupSnapshotItem;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.view.CombinedOperationDataGroupViewHolder;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.view.CombinedOperationDataViewHolder;
import biz.drarenor.iwc.bossattraction.v3.combinedoperation.model.OperationGroupModel;
import biz.drarenor.iwc.bossattraction.v3.snapshot.format.SnapshotFormatter;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder;
import biz.drarenor.iwc.core.util.DisplayFormat;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OperationGroupViewHolder extends FactoryViewHolder<OperationGroupModel> {
    private CombinedOperationDataViewHolder layout;

    private OperationGroupModel group;
    private LayoutInflater inflater;

    public OperationGroupViewHolder(View itemView) {
        super(itemView);
        layout =  new CombinedOperationDataViewHolder(itemView);
        inflater = LayoutInflater.from(itemView.getContext());
    }

    @Override
    public void bind(OperationGroupModel data) {
        group = data;

        layout.titleLayout.setBackgroundResource(group.getBackgroundRes());
        layout.titleTextView.setText(group.getTitle(getContext()));
        layout.totalActualTextView.setText(group.getName());
        layout.totalActualTextView.setTextColor(group.getTextColor(getContext()));
        layout.totalAchieveTextView.setText(group.getAmountText());

        // The receivable category has no target, so those views are hidden and the detail titles
        // change. Every other category restores them, which matters because a recycled holder may
        // last have shown a receivable group.
        if(group.getCategory() == CombinedOperationFragment.Companion.getReceivableType()) {
            layout.totalAchieveLayout.setVisibility(View.GONE);
            layout.totalTargetTextView.setText("");
            layout.totalTargetTextView.setVisibility(View.GONE);
            layout.singleAchieveRateLayout.setVisibility(View.GONE);
            layout.singleActualTitleTextView.setText(R.string.receivable_condition);
            layout.achieveRateTitleTextView.setText(R.string.actual_value);
        } else {
            layout.totalAchieveLayout.setVisibility(View.VISIBLE);
            layout.totalTargetTextView.setText(" / " + group.getLimitText());
            layout.totalTargetTextView.setVisibility(View.VISIBLE);
            layout.singleAchieveRateLayout.setVisibility(View.VISIBLE);
            layout.singleActualTitleTextView.setText(R.string.actual);
            layout.achieveRateTitleTextView.setText(R.string.actual_value_and_achieve_rate);
        }

        // Clears the rows from a previous bind of this recycled holder; without this, rows would
        // pile up.
        layout.listLayout.removeAllViews();

        for(GroupSnapshotItem item : group.getItems()) {
            // The group total is the divisor for each row's share, and the category decides
            // whether the row shows an achieve rate.
            View itemView = createItemView(item, group.getTotal(), group.getCategory());
            layout.listLayout.addView(itemView);
        }
        // Runs after the rows are built, so every item already carries its percentage when a slice
        // is highlighted.
        bindChart();
    }

    /**
     * Inflates a row without attaching it and fills it in. The value passed as position is the
     * category from bind, and a tap posts it with the item's group uuid.
     */
    private View createItemView(GroupSnapshotItem item, BigDecimal total, int position) {
        SnapshotFormatter format = new SnapshotFormatter(item);
        View itemView = inflater.inflate(R.layout.combined_operation_data_group_item, layout.listLayout, false);
        CombinedOperationDataGroupViewHolder itemLayout = new CombinedOperationDataGroupViewHolder(itemView);
        ((GradientDrawable) itemLayout.legendView.getBackground()).setColor(item.getColor());
        itemLayout.nameTextView.setText(item.getGroupName());
        itemLayout.actualValueTextView.setText(format.getValue());

        if(position == CombinedOperationFragment.Companion.getReceivableType()) {
            itemLayout.achieveRateTextView.setVisibility(View.GONE);
        } else {
            itemLayout.achieveRateTextView.setVisibility(View.VISIBLE);
        }
        itemLayout.achieveRateTextView.setText(format.getRatioText());
        // The share string is stored on the item, and onValueSelected later shows it as the detail
        // ratio.
        String result = formatPercent(item.getValue(), total);
        item.setCurrencyCode(result);
        itemLayout.ratioTextView.setText(result + "%");

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HolderRegistry.getSharedHolder().post(new OperationDataGroupEvent(item.getGroupUuid(), position));
            }
        });
        return itemView;
    }

    /**
     * A new listener is installed on each bind, so its lastX starts again at 0, the first slice.
     */
    private void bindChart() {
        layout.pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            private float lastX = 0;
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                lastX = h.getX();
                GroupSnapshotItem item = (GroupSnapshotItem)e.getData();
                SnapshotFormatter format = new SnapshotFormatter(item);
                String ratio = format.getRatioText();

                // A "-" ratio means there is no rate, so the separate percent-sign view is hidden.
                // Otherwise the "%" is stripped because that view draws it.
                if(ratio.equals("-")) {
                    layout.singleAchieveRatePercentTextView.setVisibility(View.GONE);
                } else {
                    layout.singleAchieveRatePercentTextView.setVisibility(View.VISIBLE);
                    ratio = ratio.replace("%", "");
                }
                layout.singleAchieveRateTextView.setText(ratio);
                layout.singleActualTextView.setText(format.getValue());
                layout.singleRatioTextView.setText(item.getCurrencyCode() + "%");
                ((GradientDrawable)layout.legendView.getBackground()).setColor(item.getColor());
                layout.nameTextView.setText(item.getGroupName());
            }

            @Override
            public void onNothingSelected() {
                // keep the last selected slice highlighted
                if(!group.getItems().isEmpty()) {
                    // Data set index 0 is the only data set that createChartData builds.
                    layout.pieChart.highlightValue(lastX, 0);
                }
            }
        });

        PieChartData pieChartData = createChartData(group.getItems());
        layout.pieChart.setData(pieChartData);

        // The flag is true when no item had a valid non-negative amount, including an empty list,
        // so the overlay covers a chart made only of zero slices.
        if(pieChartData.isHighlighted()) {
            layout.chartEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            layout.chartEmptyLayout.setVisibility(View.GONE);
        }
        layout.pieChart.invalidate();
        // Pre-selects the first slice so the detail area starts filled; an empty list has no slice
        // to select.
        if(!group.getItems().isEmpty()) {
            layout.pieChart.highlightValue(0,0);
        }
    }

    // share of the total in percent; "-" for negative amounts
    private String formatPercent(String input, BigDecimal total) {
        // Computes amount × 100 ÷ total at scale 4, rounding half-down: a value of 25 with a total
        // of 200 gives 12.5000 before formatting. A zero total throws ArithmeticException and
        // unparseable text throws NumberFormatException; both return "0".
        try {
            BigDecimal amount = new BigDecimal(input);

            if(amount.compareTo(BigDecimal.ZERO) < 0) {
                return "-";
            }
            return DisplayFormat.formatWithDigits(amount.multiply(new BigDecimal("100"))
                    .divide(total, 4, BigDecimal.ROUND_HALF_DOWN));
        } catch (NumberFormatException | ArithmeticException e) {
            return "0";
        }
    }

    /**
     * Builds one entry and one colour per item, in list order, so slice indices match the rows and
     * index 0 is the first item.
     */
    private PieChartData createChartData(List<GroupSnapshotItem> items) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        boolean highlightRatio = true;
        BigDecimal amount;
        for(int i = 0; i < items.size(); i++) {
            GroupSnapshotItem item = items.get(i);
            amount = null;
            try {
                amount = new BigDecimal(item.getValue());
            } catch (NumberFormatException ignore) {}

            // invalid or negative amounts are drawn as empty slices
            if(amount != null && amount.compareTo(BigDecimal.ZERO) >= 0) {
                entries.add(new PieEntry(amount.floatValue(), "", item));
                highlightRatio = false;
            } else {
                // A zero slice is still added so that entries, colours and items stay aligned by
                // index.
                entries.add(new PieEntry(0, "", item));
            }
            colors.add(item.getColor());

        }

        PieDataSet pieDataSet = new PieDataSet(entries, "");
        pieDataSet.setSliceSpace(0f);
        pieDataSet.setSelectionShift(5f);
        pieDataSet.setColors(colors);
        PieChartData data = new PieChartData(pieDataSet);
        // Values aren't drawn on the slices; the rows and the detail area show them.
        data.setDrawValues(false);
        data.setHighlighted(highlightRatio);
        return data;
    }
}
