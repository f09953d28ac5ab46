/*
 * Base list item that carries a prepared line chart dataset for its row.
 */
package biz.drarenor.iwc.bossattraction.v3.chart.items

import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo
import com.github.mikephil.charting.data.LineData

abstract class ChartItem constructor(
    val chartData: LineData
): ItemInfo
