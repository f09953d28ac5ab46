/*
 * Shows three period choices and marks the one matching the item's selected ReportPeriod. Each
 * view is tagged with its ReportPeriod at construction, and bind selects a view by comparing tags.
 * Clicks do not change the selection directly. They post a TimeIntervalChangedEvent to the shared
 * holder, so the highlight changes only when a later bind supplies the new period.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder5

import android.view.View
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry
import biz.drarenor.iwc.bossattraction.controller.company.ReportPeriod
import biz.drarenor.iwc.bossattraction.controller.compare.view.TimeIntervalViews
import biz.drarenor.iwc.bossattraction.controller.k.event.TimeIntervalChangedEvent
import biz.drarenor.iwc.bossattraction.v3.chart.items.SelectedTimeIntervalItem
import biz.drarenor.iwc.core.factory_recyclerview.FactoryViewHolder

/**
 * 用於選擇期間的 ViewHolder
 */
class TimeIntervalViewHolder(itemView: View) : FactoryViewHolder<SelectedTimeIntervalItem>(itemView) {

    /**
     * The tags and listeners below are set once per holder and are not reset on bind.
     */
    private val layoutView = TimeIntervalViews(itemView)

    /**
     * Each view's tag must match the period its listener posts, or the view selected on bind will
     * differ from the one that was clicked.
     */
    init {
        layoutView.latestYearView.tag = ReportPeriod.LastYear
        layoutView.latestYearView.setOnClickListener(LastYearClickListener)
        layoutView.latestTwoYearView.tag = ReportPeriod.LastTwoYear
        layoutView.latestTwoYearView.setOnClickListener(LastTwoYearClickListener)
        layoutView.latestThreeYearView.tag = ReportPeriod.LastThreeYear
        layoutView.latestThreeYearView.setOnClickListener(LastThreeYearClickListener)
    }


    override fun bind(viewInfo: SelectedTimeIntervalItem) {
        // 呈现当前期间
        selectPeriod(viewInfo.selectedTimeInterval)
    }

    /**
     * 選取期間
     */
    private fun selectPeriod(period: ReportPeriod) {
        // Uses reference equality on the tag, so any view in allViews without a matching
        // ReportPeriod tag is deselected.
        for (view in layoutView.allViews) {
            view.isSelected = (view.tag === period)
        }
    }

    /**
     * 前一年的期間項目
     */
    private object LastYearClickListener : View.OnClickListener {
        /**
         * Posts only the event and leaves the selected state for the next bind to update.
         */
        override fun onClick(v: View?) {
            HolderRegistry.getSharedHolder().postValue(
                TimeIntervalChangedEvent(ReportPeriod.LastYear)
            )
        }
    }

    /**
     * 前兩年的期間項目
     */
    private object LastTwoYearClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            HolderRegistry.getSharedHolder().postValue(
                TimeIntervalChangedEvent(ReportPeriod.LastTwoYear)
            )
        }
    }

    /**
     * 前三年的期間項目
     */
    private object LastThreeYearClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            HolderRegistry.getSharedHolder().postValue(
                TimeIntervalChangedEvent(ReportPeriod.LastThreeYear)
            )
        }
    }
}
