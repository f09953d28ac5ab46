/*
 * Maps a monitored value to a status color. getColors returns the red, orange, green palette in
 * that order for step 0 and in reverse for any other step. resolveStatusColor then compares total
 * with maximum and average to pick an entry from that palette, and uses a grey when the value is
 * hidden or disabled.
 */
package biz.drarenor.iwc.bossattraction.v3.color

import android.content.Context

import biz.drarenor.iwc.bossattraction.R
import biz.drarenor.iwc.bossattraction.v3.duties.state.MonitorValues

object StatusColors {
    private val defaultColor = R.color.mainColor_greyBA
    private val colors = arrayOf(
            R.color.mainColor_red531,
            R.color.mainColor_orange37,
            R.color.mainColor_green96)

    val NO_INDEX = 0

    private val DEFAULT_STEP = 1

    fun getColors(step: Int): Array<Int> {
        return when (step) {
            // clone hands back a fresh copy, so callers cannot change the shared palette array.
            NO_INDEX -> colors.clone()
            // Any other step uses the status colors in reverse order
            else -> colors.reversedArray()
        }
    }

    fun resolveStatusColor(context: Context, provider: MonitorValues, colorArray: Array<Int>): Int {
        return when {
            // Show red, orange, green status colors
            provider.isVisible && provider.isEnabled ->
                when {
                    // The thresholds are tested in order: with maximum 10, average 20 and total
                    // 15, the first test fails and the second passes, giving colorArray[1]; total,
                    // maximum and average must be non-null in this branch.
                    provider.total!! <= provider.maximum!! -> context.resources.getColor(colorArray[0])
                    provider.total!! <= provider.average!! -> context.resources.getColor(colorArray[1])
                    else -> context.resources.getColor(colorArray[2])
                }

            // Show default color R.color.mainColor_grey44
            provider.isVisible && !provider.isEnabled -> context.resources.getColor(R.color.mainColor_grey44)

            // Default color R.color.mainColor_greyBA
            else -> context.resources.getColor(defaultColor)
        }
    }
}
