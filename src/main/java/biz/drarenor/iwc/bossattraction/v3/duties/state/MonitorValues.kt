/*
 * Read-only monitor figures: nullable total, average and maximum amounts, plus enabled and visible
 * flags.
 */
package biz.drarenor.iwc.bossattraction.v3.duties.state

import java.math.BigDecimal

interface MonitorValues {
    val total: BigDecimal?
    val average: BigDecimal?
    val maximum: BigDecimal?

    val isEnabled: Boolean

    val isVisible: Boolean
}
