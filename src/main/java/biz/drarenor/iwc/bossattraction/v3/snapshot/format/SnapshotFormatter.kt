/*
 * Turns a possibly null EntrySummary into display strings: name2 becomes the value, code becomes
 * the target, and their quotient becomes a percentage text and a whole number. A missing entity,
 * null field or unparseable number shows "-", while the integer percent falls back to 0.
 */
package biz.drarenor.iwc.bossattraction.v3.snapshot.format

import biz.drarenor.iwc.core.restful.financial.snapshot.entry.EntrySummary
import biz.drarenor.iwc.core.util.DataFormatUtil
import biz.drarenor.iwc.core.util.DecimalParser

import java.math.BigDecimal
import java.math.RoundingMode

class SnapshotFormatter(private val entity: EntrySummary?) {
    val value: String
        get() {
            return when (entity) {
                null -> "-"
                else -> entity.name2?.let { formatValue(it) } ?: "-"
            }
        }
    val target: String
        get() {
            return when (entity) {
                null -> "-"
                else -> entity.code?.let { formatValue(it) } ?: "-"
            }
        }

    /**
     * A non-numeric string such as "abc" makes the BigDecimal constructor throw, so it shows "-".
     */
    private fun formatValue(value: String): String {
        return try {
            DataFormatUtil.formatAutoUnit(BigDecimal(value))
        } catch (e: NumberFormatException) {
            "-"
        }
    }

    /**
     * Recomputed on every access at scale 4 with HALF_DOWN; for example, 1 divided by 3 gives
     * 0.3333. A zero or negative target yields null, so no division by zero occurs.
     */
    private val ratio: BigDecimal?
        get() {
            return if (entity == null) {
                null
            } else {
                val value = DecimalParser.parseDecimal(entity.name2)
                val target = DecimalParser.parseDecimal(entity.code)
                if (target > BigDecimal.ZERO) {
                    value.divide(target, 4, RoundingMode.HALF_DOWN)
                } else {
                    null
                }
            }
        }

    val ratioText: String
        get() {
            return ratio?.let { DataFormatUtil.formatPercentDecimal(it) } ?: "-"
        }

    val ratioPercent: Int
        get() {
            // toInt truncates the result, so 0.3333 becomes 33.33 and then 33.
            return ratio?.multiply(BigDecimal("100"))?.toInt() ?: 0
        }
}
